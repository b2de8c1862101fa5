// Plain stand-in for Minecraft 1.20.1 (not the game): a collision shape, either empty or the full block.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
	public static final VoxelShape EMPTY = new VoxelShape();
	public static final VoxelShape BLOCK = new VoxelShape();

	private VoxelShape() {
	}

	public boolean m_83281_() {
		return this == EMPTY;
	}
}
