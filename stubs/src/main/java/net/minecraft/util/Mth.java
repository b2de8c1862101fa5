// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.util;

public class Mth {
	public static float m_14089_(float v) { return (float) Math.cos(v); }
}
