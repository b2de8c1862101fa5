/*
 * Checks the world's yrka_memory.json file. A report and a lesson written beforehand are still
 * there after the first Yrka of the JVM is removed, and killing a second Yrka by hand rewrites
 * lastBattleReport with Steve's name.
 */
package net.mcreator.yrka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.mcreator.yrka.entity.YrkaEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

/** In a JVM of its own (see the pom): the first Yrka of the process reads the world's memory. */
class MemoryTest {
	/**
	 * Reads the file again on each call, so every assertion sees what is on disk at that moment.
	 */
	private static JsonObject read(Path memory) throws IOException {
		return JsonParser.parseString(Files.readString(memory)).getAsJsonObject();
	}

	@Test
	void theFirstYrkaReadsTheWorldMemoryAndHerDeathWritesTheBattleReport() throws IOException {
		MinecraftServer server = Host.flatWorld();
		ServerLevel level = server.m_129783_();
		Path memory = server.m_129843_(LevelResource.f_78182_).resolve("yrka_memory.json");
		String report = "previous Yrka was KILLED by player \"Notch\" using bow";
		// The JSON is built by hand, and the quotes in report are escaped as \" so the string
		// stays valid JSON.
		Files.writeString(memory, "{\"lessons\":[\"[NIGHT] sand fills lava\"],\"lastBattleReport\":\"" + report.replace("\"", "\\\"") + "\"}");
		ServerPlayer steve = server.addPlayer("Steve", 0.5, 64, 0.5);
		steve.setGameMode(true, false);

		YrkaEntity first = Host.yrkaAt(level, 10.5, 64, 0.5);
		// Removing her, rather than killing her, must leave the report on file as it was.
		first.m_146870_();
		assertEquals(report, read(memory).get("lastBattleReport").getAsString());
		assertTrue(read(memory).get("lessons").toString().contains("[NIGHT] sand fills lava"));

		YrkaEntity second = Host.yrkaAt(level, 10.5, 64, 0.5);
		second.m_6469_(level.damageSources().playerAttack(steve), 1000);
		// startsWith, because the report may go on after the weapon.
		assertTrue(read(memory).get("lastBattleReport").getAsString().startsWith("previous Yrka was KILLED by player \"Steve\" using bare hands"));
	}
}
