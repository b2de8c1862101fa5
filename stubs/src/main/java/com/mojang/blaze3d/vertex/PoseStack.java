// Plain stand-in for Minecraft 1.20.1 (not the game): the pose stack handed to rendering; it counts the cubes drawn with it.
package com.mojang.blaze3d.vertex;

public class PoseStack {
	public int cubes;
}
