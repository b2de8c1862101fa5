// Plain stand-in for Minecraft 1.20.1 (not the game): sound categories.
package net.minecraft.sounds;

public enum SoundSource {
	HOSTILE, BLOCKS
}
