/*
 * Declares the item register for the yrka namespace, holding one spawn egg tied to the YRKA entity
 * type. REGISTRY has to be attached to the mod event bus before the egg exists.
 */
package net.mcreator.yrka.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class YrkaModItems {
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "yrka");
	/**
	 * Passing the RegistryObject rather than a resolved entity type lets the egg be constructed
	 * before the entity type itself is looked up.
	 */
	public static final RegistryObject<Item> YRKA_SPAWN_EGG = REGISTRY.register("yrka_spawn_egg", () -> new ForgeSpawnEggItem(YrkaModEntities.YRKA, -6710887, -10066330, new Item.Properties()));
}
