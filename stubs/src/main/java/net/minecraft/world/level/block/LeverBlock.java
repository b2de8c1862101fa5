// Plain stand-in for Minecraft 1.20.1 (not the game): a lever, off by default, without collision.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LeverBlock extends Block {
	public static final BooleanProperty f_54622_ = new BooleanProperty("powered");

	public LeverBlock(String name, float hardness, SoundType soundType) {
		super(name, hardness, soundType, Shape.OPEN);
		this.defaultValues.put(f_54622_, false);
	}
}
