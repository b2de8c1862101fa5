/*
 * Entry point of the mod with id "yrka". Its constructor gets the mod event bus and adds the
 * sound, item and entity deferred registers to it, so their entries are registered while the mod
 * loads.
 */
package net.mcreator.yrka;

import net.mcreator.yrka.init.YrkaModEntities;
import net.mcreator.yrka.init.YrkaModItems;
import net.mcreator.yrka.init.YrkaModSounds;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("yrka")
public class YrkaMod {
	public YrkaMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		YrkaModSounds.REGISTRY.register(bus);
		YrkaModItems.REGISTRY.register(bus);
		YrkaModEntities.REGISTRY.register(bus);
	}
}
