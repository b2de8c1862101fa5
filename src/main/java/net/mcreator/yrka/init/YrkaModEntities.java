/*
 * Declares the Yrka entity type in a deferred register and hooks two mod-bus events: common setup
 * queues YrkaEntity.init, and attribute creation gives the type the attribute set built by
 * YrkaEntity.createAttributes. YRKA can only resolve once YrkaMod has added REGISTRY to the mod
 * bus, so both handlers rely on that having happened first.
 */
package net.mcreator.yrka.init;

import net.mcreator.yrka.entity.YrkaEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class YrkaModEntities {
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "yrka");
	// The size repeats YrkaEntity.m_6972_; the client builds her from the spawn packet.
	public static final RegistryObject<EntityType<YrkaEntity>> YRKA = REGISTRY.register("yrka",
			() -> EntityType.Builder.<YrkaEntity>m_20704_(YrkaEntity::new, MobCategory.MONSTER).setCustomClientFactory(YrkaEntity::new).m_20699_(0.6f, 0.8f).m_20712_("yrka"));

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// Common setup can run on worker threads. enqueueWork puts init off until it can run on
		// the main thread after the parallel stage.
		event.enqueueWork(YrkaEntity::init);
	}

	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		event.put(YRKA.get(), YrkaEntity.createAttributes().m_22265_());
	}
}
