/*
 * Renders YrkaEntity with a Modelrake model and a 0.5 shadow radius. The model is baked from the
 * layer registered under Modelrake.LAYER_LOCATION, and every entity is drawn with one fixed
 * texture from the yrka namespace.
 */
package net.mcreator.yrka.client.renderer;

import net.mcreator.yrka.client.model.Modelrake;
import net.mcreator.yrka.entity.YrkaEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class YrkaRenderer extends MobRenderer<YrkaEntity, Modelrake<YrkaEntity>> {

	public YrkaRenderer(EntityRendererProvider.Context context) {
		// Bakes the model from the layer that YrkaModModels registers under this same
		// LAYER_LOCATION key, so the two must keep using the same key.
		super(context, new Modelrake<YrkaEntity>(context.m_174023_(Modelrake.LAYER_LOCATION)), 0.5f);
	}

	@Override
	public ResourceLocation m_5478_(YrkaEntity entity) {
		return new ResourceLocation("yrka", "textures/entities/yrka.png");
	}

}
