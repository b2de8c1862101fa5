/*
 * Covers Yrka's life. She targets a survival player and turns to FLEE when her health is set to
 * 40. With her removed and a player asleep, a new Yrka placed beside the sleeper fails the m_6084_
 * check a tick later. Her learned data survives a save and load round trip. A player's kill drops
 * her blockInventory as one stack, and a new Yrka comes at least 1200 ticks later.
 */
package net.mcreator.yrka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.yrka.entity.YrkaEntity;
import net.mcreator.yrka.entity.YrkaEntity.AiAction;
import net.mcreator.yrka.init.YrkaModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class LifeTest {
	private final MinecraftServer server = Host.flatWorld();
	private final ServerLevel level = server.m_129783_();

	@Test
	void sheTargetsTheSurvivorFleesWhenLowAndLeavesWhenHeSleeps() {
		ServerPlayer steve = server.addPlayer("Steve", 0.5, 64, 0.5);
		YrkaEntity yrka = Host.yrkaAt(level, 10.5, 64, 0.5);
		assertTrue(Host.tickUntil(server, () -> yrka.m_5448_() == steve, 5000));
		yrka.setHealth(40);
		assertTrue(Host.tickUntil(server, () -> yrka.currentAction == AiAction.FLEE, 5000));

		// Her removal starts the cooldown, so no roll of insomnia brings another Yrka meanwhile.
		yrka.m_146870_();
		ServerPlayer sleeper = null;
		// Adds up to 30 sleepers, each 10 blocks further west, until one is actually asleep,
		// because trySleep can be refused, as SpawnTest shows.
		for (int i = 0; i < 30 && (sleeper == null || !sleeper.m_5803_()); i++) {
			sleeper = server.addPlayer("Sleeper" + i, 0.5 - 10 * i, 64, 5.5);
			sleeper.trySleep();
		}
		// Fails if all 30 attempts were refused.
		assertTrue(sleeper.m_5803_());
		YrkaEntity second = Host.yrkaAt(level, sleeper.m_20185_() + 3, 64, 5.5);
		// A single tick must be enough for the second Yrka to respond to the sleeper.
		server.tick();
		assertFalse(second.m_6084_());
	}

	@Test
	void saveAndLoadKeepWhatSheLearned() {
		ServerPlayer steve = server.addPlayer("Steve", 0.5, 64, 0.5);
		steve.setGameMode(true, false);
		// The door, Steve's hit, blockInventory and the chat request set the scene in which each
		// of the four compounds checked below must be non-empty.
		level.m_46597_(new BlockPos(4, 64, 4), Blocks.OAK_DOOR.m_49966_());
		YrkaEntity yrka = Host.yrkaAt(level, 8.5, 64, 0.5);
		yrka.m_6469_(level.damageSources().playerAttack(steve), 1);
		yrka.blockInventory = 3;
		server.chat(steve, "come here");
		// Waits until YrkaStats records CHAT_COME_TO_PLAYER_ok, so the stats compound has content
		// before saving.
		assertTrue(Host.tickUntil(server, () -> yrka.save().m_128469_("YrkaStats").m_128441_("CHAT_COME_TO_PLAYER_ok"), 10000));

		CompoundTag saved = yrka.save();
		for (String part : new String[] { "YrkaGrudges", "YrkaFriendship", "YrkaTerrainMemory", "YrkaStats" })
			assertFalse(saved.m_128469_(part).m_128431_().isEmpty(), part);
		YrkaEntity loaded = YrkaModEntities.YRKA.get().m_20615_(level);
		loaded.load(saved);
		// Equality of the whole tag means load restored every saved entry and a save after loading
		// writes the same data.
		assertEquals(saved, loaded.save());
	}

	@Test
	void deathDropsHerDirtAndStartsTheCooldown() {
		ServerPlayer steve = server.addPlayer("Steve", 0.5, 64, 0.5);
		// 14000 is the night time the spawn tests also use for Yrka to come.
		level.setDayTime(14000);
		YrkaEntity yrka = Host.yrkaAt(level, 10.5, 64, 0.5);
		yrka.blockInventory = 5;
		yrka.m_6469_(level.damageSources().playerAttack(steve), 1000);
		List<ItemEntity> drops = level.m_45976_(ItemEntity.class, yrka.m_20191_().m_82400_(1));
		// One dropped stack must hold exactly the 5 set in blockInventory.
		assertTrue(drops.stream().anyMatch(d -> d.m_32055_().m_150930_(Items.f_42329_) && d.m_32055_().getCount() == 5));

		long diedAt = level.m_46467_();
		assertTrue(Host.tickUntil(server, () -> !Host.yrkas(level).isEmpty(), 60000));
		// If she died at game time T, the next Yrka must come at T + 1200 or later. On failure,
		// the message shows the gap.
		assertTrue(level.m_46467_() - diedAt >= 1200, "came back after " + (level.m_46467_() - diedAt));
	}
}
