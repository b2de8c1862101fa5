// Plain stand-in for Minecraft 1.20.1 (not the game): a block's fluid, either none or a source.
package net.minecraft.world.level.material;

public final class FluidState {
	public static final FluidState EMPTY = new FluidState();
	public static final FluidState SOURCE = new FluidState();

	private FluidState() {
	}

	public boolean m_76170_() {
		return this == SOURCE;
	}

	public boolean m_76178_() {
		return this == EMPTY;
	}
}
