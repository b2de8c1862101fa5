// Plain stand-in for Minecraft 1.20.1 (not the game): a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
	public BlockState(Block block, Map<Property<?>, Object> values) {
		super(block, values);
	}

	@Override
	protected BlockState copy(Map<Property<?>, Object> values) {
		return new BlockState(this.owner, values);
	}
}
