/*
 * Declares the sound event register for the yrka namespace with one sound, yrkasound, whose event
 * id matches its registry name. REGISTRY has to be attached to the mod event bus.
 */
package net.mcreator.yrka.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class YrkaModSounds {
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "yrka");
	public static final RegistryObject<SoundEvent> YRKASOUND = REGISTRY.register("yrkasound", () -> SoundEvent.m_262824_(new ResourceLocation("yrka", "yrkasound")));
}
