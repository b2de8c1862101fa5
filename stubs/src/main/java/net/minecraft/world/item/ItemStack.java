// Plain stand-in for Minecraft 1.20.1 (not the game): an item and a count.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;

public class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack(Blocks.f_50016_, 0);

	private final Item item;
	/**
	 * The count is fixed once built; the game's ItemStack count can be grown or shrunk later.
	 */
	private final int count;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this.item = item.m_5456_();
		this.count = count;
	}

	public boolean m_41619_() {
		return this.count <= 0 || this.item == Blocks.f_50016_.m_5456_();
	}

	public Item m_41720_() {
		return this.item;
	}

	public int getCount() {
		return this.count;
	}

	public boolean m_150930_(Item item) {
		return this.item == item;
	}

	public boolean m_204117_(TagKey<Item> tag) {
		return tag.contains(this.item);
	}
}
