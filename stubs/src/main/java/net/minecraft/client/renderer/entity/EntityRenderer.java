// Plain stand-in for Minecraft 1.20.1 (not the game): a renderer; render looks its texture up on the classpath.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
	public final float f_114477_;

	protected EntityRenderer(EntityRendererProvider.Context context, float shadowRadius) {
		this.f_114477_ = shadowRadius;
	}

	public abstract ResourceLocation m_5478_(T entity);

	public void render(T entity, float limbSwing, float limbSwingAmount, float partialTicks, PoseStack poseStack, VertexConsumer buffer) {
		ResourceLocation texture = m_5478_(entity);
		// A texture missing from the classpath throws here, unlike the game, which draws its
		// missing-texture pattern instead.
		if (getClass().getClassLoader().getResource("assets/" + texture.getNamespace() + "/" + texture.getPath()) == null)
			throw new IllegalStateException("Missing texture " + texture.getNamespace() + ":" + texture.getPath());
	}
}
