// Plain stand-in for Minecraft 1.20.1 (not the game): an item, known by its id.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
	private final String id;

	public Item(String id) {
		this.id = id;
	}

	public Item(Item.Properties properties) {
		this("item");
	}

	@Override
	public Item m_5456_() {
		return this;
	}

	@Override
	public String toString() {
		return this.id;
	}

	public static class Properties {
	}
}
