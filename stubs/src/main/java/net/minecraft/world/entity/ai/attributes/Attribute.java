// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
	private final String name;
	private final double defaultValue;

	public Attribute(String name, double defaultValue) { this.name = name; this.defaultValue = defaultValue; }

	public double getDefaultValue() { return defaultValue; }

	@Override
	public String toString() { return name; }
}
