// Plain stand-in for Minecraft 1.20.1 (not the game): a renderer that poses and draws its model.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
	protected final M model;

	protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context, shadowRadius);
		this.model = model;
	}

	public M m_7200_() {
		return model;
	}

	@Override
	public void render(T entity, float limbSwing, float limbSwingAmount, float partialTicks, PoseStack poseStack, VertexConsumer buffer) {
		super.render(entity, limbSwing, limbSwingAmount, partialTicks, poseStack, buffer);
		// Head yaw and pitch are always 0 here; the game passes the entity's head turn and pitch.
		model.m_6973_(entity, limbSwing, limbSwingAmount, entity.f_19797_ + partialTicks, 0.0F, 0.0F);
		model.m_7695_(poseStack, buffer, 15728880, 0, 1.0F, 1.0F, 1.0F, 1.0F);
	}
}
