// Plain stand-in for Minecraft 1.20.1 (not the game): the buffer handed to rendering; nothing is drawn.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
