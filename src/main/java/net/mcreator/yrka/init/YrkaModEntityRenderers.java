/*
 * Client-only mod-bus listener that binds the YRKA entity type to YrkaRenderer, whose constructor
 * serves as the factory when renderers are built.
 */
package net.mcreator.yrka.init;

import net.mcreator.yrka.client.renderer.YrkaRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class YrkaModEntityRenderers {

	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(YrkaModEntities.YRKA.get(), YrkaRenderer::new);
	}

}
