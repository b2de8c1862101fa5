// Plain stand-in for Minecraft 1.20.1 (not the game): a tag id with the values that belong to it.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
	private final ResourceLocation location;
	private final Set<T> values;

	private TagKey(ResourceLocation location, Set<T> values) {
		this.location = location;
		this.values = values;
	}

	@SafeVarargs
	public static <T> TagKey<T> create(String namespace, String path, T... values) {
		return new TagKey<>(new ResourceLocation(namespace, path), Set.of(values));
	}

	public boolean contains(T value) {
		return this.values.contains(value);
	}

	@Override
	public String toString() {
		return "#" + this.location;
	}
}
