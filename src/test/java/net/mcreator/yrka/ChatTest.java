/*
 * Checks chat with Yrka. A request gets a "<Yrka>" reply that a player other than the speaker also
 * sees, and she walks to where the speaker stood. A request to burn the house still gets a reply,
 * but with no house near, savedHousePos stays null and she does not take BURN_MULTIPLE.
 */
package net.mcreator.yrka;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.yrka.entity.YrkaEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

class ChatTest {
	@Test
	void yrkaRepliesToEveryoneAndComesButBurnsNoHouseWhenNoneIsNear() throws InterruptedException {
		MinecraftServer server = Host.flatWorld();
		// She may gather the grass she stands on: bedrock under it keeps her from falling out of the world.
		Host.floor(server.m_129783_(), 62, Blocks.BEDROCK);
		ServerPlayer steve = server.addPlayer("Steve", 0.5, 64, 0.5);
		steve.setGameMode(true, false);
		ServerPlayer alex = server.addPlayer("Alex", -6.5, 64, 0.5);
		alex.setGameMode(true, false);
		YrkaEntity yrka = Host.yrkaAt(server.m_129783_(), 16.5, 64, 0.5);

		server.chat(steve, "come here, please");
		long saidAt = System.currentTimeMillis();
		assertTrue(Host.tickUntil(server, () -> Host.text(alex).contains("<Yrka>"), 10000));
		assertTrue(Host.text(steve).contains("<Yrka>") && Host.text(steve).contains("come here, please"));
		Vec3 stood = new Vec3(0.5, 64, 0.5);
		// The bound 9 is how near to Steve's starting spot counts as her having come.
		assertTrue(Host.tickUntil(server, () -> yrka.m_20238_(stood) < 9, 10000), "she came to where Steve stood");

		// Sleeps until 4.1 s of wall-clock time have passed since the first request. For example,
		// if ticking took 1.5 s, it sleeps 2.6 s, and Math.max keeps the time from going negative
		// once more than 4.1 s have passed.
		Thread.sleep(Math.max(0, saidAt + 4100 - System.currentTimeMillis()));
		// Clearing the list lets the next wait see only the reply to the second request.
		steve.messages.clear();
		server.chat(steve, "burn the house");
		assertTrue(Host.tickUntil(server, () -> Host.text(steve).contains("<Yrka>"), 10000));
		// Twenty more ticks let her act on that reply before the checks that nothing was saved or
		// started.
		for (int i = 0; i < 20; i++) server.tick();
		assertNull(yrka.savedHousePos);
		assertFalse(yrka.currentAction == YrkaEntity.AiAction.BURN_MULTIPLE);
	}
}
