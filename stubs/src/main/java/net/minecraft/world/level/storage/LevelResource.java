// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
	public static final LevelResource f_78182_ = new LevelResource(".");
}
