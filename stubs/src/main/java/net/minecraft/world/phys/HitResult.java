// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.phys;

public abstract class HitResult {
	public enum Type { MISS, BLOCK, ENTITY }

	protected final Vec3 location;

	protected HitResult(Vec3 location) { this.location = location; }

	public abstract Type m_6662_();
}
