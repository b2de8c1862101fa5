// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public record Node(BlockPos pos) {
	public BlockPos m_77288_() { return pos; }
}
