// Plain stand-in for Minecraft 1.20.1 (not the game): a model layer id, equal by location and layer name.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
}
