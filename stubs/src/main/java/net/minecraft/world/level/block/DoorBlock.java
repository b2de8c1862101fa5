// Plain stand-in for Minecraft 1.20.1 (not the game): a door, closed by default; it collides only while closed.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class DoorBlock extends Block {
	public static final BooleanProperty f_52727_ = new BooleanProperty("open");

	public DoorBlock(String name, float hardness, SoundType soundType) {
		super(name, hardness, soundType, Shape.PARTIAL);
		this.defaultValues.put(f_52727_, false);
	}
}
