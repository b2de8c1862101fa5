/*
 * Checks that Yrka takes the action the AI server picks, here BURN_VILLAGER for a villager shut
 * out of her reach. After that server is stopped, a change to her health must bring a "Connection
 * Error -> fallback" notice in chat and then FLEE.
 */
package net.mcreator.yrka;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.yrka.entity.YrkaEntity;
import net.mcreator.yrka.entity.YrkaEntity.AiAction;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;

class AiDecisionTest {
	@Test
	void yrkaDoesWhatTheAiSaysAndFallsBackWithoutIt() {
		MinecraftServer server = Host.flatWorld();
		ServerLevel level = server.m_129783_();
		for (int i = 0; i < 150; i++) server.tick();
		ServerPlayer steve = server.addPlayer("Steve", -40.5, 64, 0.5);
		// She leaves creative players alone (see SpawnTest), so Steve only receives the chat that
		// Host.text reads.
		steve.setGameMode(true, false);
		// The villager stands shut in bedrock, out of her reach, so the state keeps showing him.
		for (BlockPos p : BlockPos.m_121940_(new BlockPos(18, 64, 38), new BlockPos(22, 67, 42)))
			level.m_46597_(p, Blocks.BEDROCK.m_49966_());
		// Setting the inner 3x3x3 block (x 19..21, y 64..66, z 39..41) to f_50016_ leaves a
		// bedrock shell one block thick on the sides and a roof at y 67.
		for (BlockPos p : BlockPos.m_121940_(new BlockPos(19, 64, 39), new BlockPos(21, 66, 41)))
			level.m_46597_(p, Blocks.f_50016_.m_49966_());
		Villager villager = EntityType.VILLAGER.m_20615_(level);
		villager.m_7678_(20.5, 64, 40.5, 0, 0);
		level.m_7967_(villager);
		// She starts about 40 blocks south of the villager (z 0.5 against 40.5).
		YrkaEntity yrka = Host.yrkaAt(level, 20.5, 64, 0.5);

		yrka.m_6469_(level.damageSources().of(DamageSources.GENERIC), 1);
		// Gives up to 5 s of wall-clock ticking for the AI's pick to show as her current action.
		assertTrue(Host.tickUntil(server, () -> yrka.currentAction == AiAction.BURN_VILLAGER, 5000));

		Host.AI.stop();
		// With debug logs on, the fallback notice goes to players' chat, where the next assertion
		// looks for it.
		YrkaEntity.debugLogsEnabled = true;
		// 43 of her 150 health (see LoadTest) is the case in which the fallback must end in FLEE.
		yrka.setHealth(43);
		assertTrue(Host.tickUntil(server, () -> Host.text(steve).contains("Connection Error -> fallback"), 10000), Host.text(steve));
		assertTrue(Host.tickUntil(server, () -> yrka.currentAction == AiAction.FLEE, 1000));
	}
}
