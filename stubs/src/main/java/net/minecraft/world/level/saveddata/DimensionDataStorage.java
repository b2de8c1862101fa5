// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.level.saveddata;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.minecraft.nbt.CompoundTag;

/** Saved data by name, read from the world's data folder when first asked for and written there when dirty. */
public class DimensionDataStorage {
	private final Path folder;
	private final Map<String, SavedData> cache = new HashMap<>();

	public DimensionDataStorage(Path folder) { this.folder = folder; }

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
		return (T) cache.computeIfAbsent(name, n -> {
			// Minecraft keeps each .dat file as compressed NBT, but this stub writes and reads it
			// as JSON text, and each number read back becomes an int tag.
			Path file = folder.resolve(n + ".dat");
			try {
				return Files.exists(file) ? load.apply(read(JsonParser.parseString(Files.readString(file)).getAsJsonObject())) : create.get();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	public void save() {
		cache.forEach((name, data) -> {
			if (!data.m_77764_()) return;
			try {
				Files.createDirectories(folder);
				Files.writeString(folder.resolve(name + ".dat"), write(data.m_7176_(new CompoundTag())).toString());
				data.saved();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	private static JsonObject write(CompoundTag tag) {
		JsonObject o = new JsonObject();
		for (String k : tag.m_128431_()) {
			Object v = tag.get(k);
			o.add(k, v instanceof CompoundTag t ? write(t) : v instanceof Boolean b ? new JsonPrimitive(b) : v instanceof Number n ? new JsonPrimitive(n) : new JsonPrimitive(v.toString()));
		}
		return o;
	}

	private static CompoundTag read(JsonObject o) {
		CompoundTag tag = new CompoundTag();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			JsonElement v = e.getValue();
			if (v.isJsonObject()) tag.m_128365_(e.getKey(), read(v.getAsJsonObject()));
			else if (v.getAsJsonPrimitive().isBoolean()) tag.m_128379_(e.getKey(), v.getAsBoolean());
			else if (v.getAsJsonPrimitive().isNumber()) tag.m_128405_(e.getKey(), v.getAsInt());
			else tag.m_128359_(e.getKey(), v.getAsString());
		}
		return tag;
	}
}
