// Plain stand-in for Minecraft 1.20.1 (not the game): a trapdoor, closed by default; it collides only while closed.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class TrapDoorBlock extends Block {
	public static final BooleanProperty f_57514_ = DoorBlock.f_52727_;

	public TrapDoorBlock(String name, float hardness, SoundType soundType) {
		super(name, hardness, soundType, Shape.PARTIAL);
		this.defaultValues.put(f_57514_, false);
	}
}
