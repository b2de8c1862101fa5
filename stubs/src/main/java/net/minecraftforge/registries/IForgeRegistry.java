// Plain stand-in for Forge 47 on Minecraft 1.20.1 (not Forge): only what the yrka mod and the example host call.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
	private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

	public void register(ResourceLocation key, V value) { entries.put(key, value); }

	public V getValue(ResourceLocation key) { return entries.get(key); }

	public boolean containsKey(ResourceLocation key) { return entries.containsKey(key); }
}
