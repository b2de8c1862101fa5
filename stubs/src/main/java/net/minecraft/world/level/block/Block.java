// Plain stand-in for Minecraft 1.20.1 (not the game): a block with its hardness, shape, sound and default property values.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block extends BlockBehaviour implements ItemLike {
	private final String name;
	protected final Map<Property<?>, Object> defaultValues = new HashMap<>();
	private Item item;

	public Block(String name, float hardness, SoundType soundType, Shape shape) {
		super(hardness, soundType, shape);
		this.name = name;
	}

	public BlockState m_49966_() {
		// This builds a new state on each call, where the game returns one shared instance, so two
		// default states are never the same object here.
		return new BlockState(this, this.defaultValues);
	}

	@Override
	public Item m_5456_() {
		if (this.item == null)
			this.item = new Item(this.name);
		return this.item;
	}

	public String getDescriptionId() {
		return "block.minecraft." + this.name;
	}

	@Override
	public String toString() {
		return "Block{minecraft:" + this.name + "}";
	}
}
