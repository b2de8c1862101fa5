/*
 * Checks that after Yrka carries out a "come here" request, the lessons in the world's
 * yrka_memory.json come to include "CHAT_COME_TO_PLAYER works best".
 */
package net.mcreator.yrka;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

class SelfAnalysisTest {
	private static String lessons(Path memory) {
		try {
			// A file that does not exist yet reads as no lessons, so the wait keeps ticking
			// instead of failing.
			return Files.exists(memory) ? JsonParser.parseString(Files.readString(memory)).getAsJsonObject().get("lessons").toString() : "";
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	void aRecordedActionLeadsToAStoredLesson() {
		MinecraftServer server = Host.flatWorld();
		ServerPlayer steve = server.addPlayer("Steve", 0.5, 64, 0.5);
		steve.setGameMode(true, false);
		Host.yrkaAt(server.m_129783_(), 10.5, 64, 0.5);
		Path memory = server.m_129843_(LevelResource.f_78182_).resolve("yrka_memory.json");

		server.chat(steve, "come here");
		// Allows up to 15 s. On failure, the message shows the lessons found at that point.
		assertTrue(Host.tickUntil(server, () -> lessons(memory).contains("CHAT_COME_TO_PLAYER works best"), 15000), lessons(memory));
	}
}
