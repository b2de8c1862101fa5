/*
 * Client-only mod-bus listener that registers the Modelrake body layer under LAYER_LOCATION, with
 * createBodyLayer as its supplier; YrkaRenderer bakes its model from this same key.
 */
package net.mcreator.yrka.init;

import net.mcreator.yrka.client.model.Modelrake;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class YrkaModModels {
	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		event.registerLayerDefinition(Modelrake.LAYER_LOCATION, Modelrake::createBodyLayer);
	}
}
