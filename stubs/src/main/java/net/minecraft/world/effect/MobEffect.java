// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.effect;

public class MobEffect {
	private final String name;

	public MobEffect(String name) { this.name = name; }

	@Override
	public String toString() { return name; }
}
