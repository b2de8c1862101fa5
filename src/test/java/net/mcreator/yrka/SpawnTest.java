/*
 * Checks when and where Yrka appears. Natural placement needs night, a difficulty above peaceful,
 * a block to stand on and the world flag IsYrkaSpawned unset. Insomnia brings her 18 to 36 blocks
 * away, and sleep is refused while she is near or until morning. The night spawner comes only to
 * survival players and not on peaceful, and reaches each of four levels. The !logs command toggles
 * debug output without broadcasting it.
 */
package net.mcreator.yrka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.mcreator.yrka.entity.YrkaEntity;
import net.mcreator.yrka.init.YrkaModEntities;
import net.mcreator.yrka.network.YrkaModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.block.Blocks;

class SpawnTest {
	private final MinecraftServer server = Host.flatWorld();
	private final ServerLevel level = server.m_129783_();

	/**
	 * Uses the level's own random, so any random part of the placement rule follows the world.
	 */
	private boolean placementAllows(BlockPos pos) {
		return SpawnPlacements.m_217074_(YrkaModEntities.YRKA.get(), level, MobSpawnType.NATURAL, pos, level.f_46441_);
	}

	@Test
	void naturalSpawnRulesAndTheWorldFlag() {
		BlockPos pos = new BlockPos(0, 64, 0);
		// 18000 is midnight on the game clock, so only the peaceful difficulty can refuse this
		// case.
		level.setDayTime(18000);
		level.setDifficulty(Difficulty.PEACEFUL);
		assertFalse(placementAllows(pos));
		level.setDifficulty(Difficulty.NORMAL);
		// 6000 is noon, which refuses her even on normal difficulty.
		level.setDayTime(6000);
		assertFalse(placementAllows(pos));
		level.setDayTime(18000);
		// Host.floor lays grass only within 48 blocks of the origin, so nothing lies under 70, 64,
		// 70.
		assertFalse(placementAllows(new BlockPos(70, 64, 70)), "no block to stand on");

		YrkaEntity yrka = NaturalSpawner.spawn(level, YrkaModEntities.YRKA.get(), pos);
		assertNotNull(yrka);
		assertTrue(YrkaModVariables.MapVariables.get(level).IsYrkaSpawned);
		// The same night, difficulty and floor are now refused, because the flag is set.
		assertFalse(placementAllows(pos));
		server.saveAll();
		// A second server opened on the same world folder reads the flag from the saved data
		// written by saveAll, which proves that it persisted.
		assertTrue(YrkaModVariables.MapVariables.get(new MinecraftServer(server.m_129843_(net.minecraft.world.level.storage.LevelResource.f_78182_)).m_129783_()).IsYrkaSpawned);

		yrka.m_6469_(level.damageSources().of(DamageSources.GENERIC), 1000);
		assertFalse(yrka.m_6084_());
		// Her death clears the flag, so the position is allowed again.
		assertFalse(YrkaModVariables.MapVariables.get(level).IsYrkaSpawned);
		assertTrue(placementAllows(pos));
	}

	@Test
	void insomniaBringsYrkaAndSleepIsRefusedNearHer() {
		// The respawn cooldown is shared by the whole JVM: a Yrka gone in an earlier test may still hold it.
		while (!YrkaEntity.canSpawnAfterCooldown(level)) server.tick();
		ServerPlayer player = server.addPlayer("Steve", 0.5, 64, 0.5);
		// Each cycle of going to bed and getting up gives insomnia another chance. The loop stops
		// as soon as a Yrka exists, or after 60 tries.
		for (int i = 0; i < 60 && Host.yrkas(level).isEmpty(); i++) {
			player.trySleep();
			player.stopSleeping();
		}
		assertTrue(Host.text(player).contains("She is already coming"));
		YrkaEntity yrka = Host.yrkas(level).get(0);
		// Counts only horizontal distance. Her height is checked apart: she must stand at y 64 on
		// the grass.
		double dist = Math.sqrt(Math.pow(yrka.m_20185_() - 0.5, 2) + Math.pow(yrka.m_20189_() - 0.5, 2));
		assertTrue(dist >= 18 && dist <= 36, "distance " + dist);
		assertEquals(64.0, yrka.m_20186_());
		assertTrue(level.m_8055_(yrka.m_20183_().m_7495_()).m_60713_(Blocks.f_50440_));

		// Moving her 500 blocks away means the next refusal comes from the time rule, not from her
		// being near.
		yrka.m_7678_(500, 64, 500, 0, 0);
		player.messages.clear();
		// 23999 is the last tick before the day wraps to 0, and sleep is still refused until
		// morning.
		level.setDayTime(23999);
		assertEquals(Player.BedSleepingProblem.OTHER_PROBLEM, player.trySleep());
		assertTrue(Host.text(player).contains("won't be able to fall asleep until morning"));

		// Back within 10 blocks, the refusal must name her being nearby.
		yrka.m_7678_(10.5, 64, 0.5, 0, 0);
		player.messages.clear();
		assertEquals(Player.BedSleepingProblem.OTHER_PROBLEM, player.trySleep());
		assertTrue(Host.text(player).contains("She is somewhere nearby"));
	}

	@Test
	void atNightYrkaComesToSurvivalPlayersOnly() {
		ServerPlayer creative = server.addPlayer("Alex", 0.5, 64, 0.5);
		creative.setGameMode(true, false);
		level.setDayTime(14000);
		// 3000 ticks of night with only a creative player must bring no Yrka.
		for (int i = 0; i < 3000; i++) server.tick();
		assertTrue(Host.yrkas(level).isEmpty());

		level.setDifficulty(Difficulty.PEACEFUL);
		ServerPlayer survivor = server.addPlayer("Steve", 0.5, 64, 0.5);
		// Peaceful keeps her away even with a survival player present.
		for (int i = 0; i < 3000; i++) server.tick();
		assertTrue(Host.yrkas(level).isEmpty());

		level.setDifficulty(Difficulty.NORMAL);
		for (int i = 0; i < 6000 && Host.yrkas(level).isEmpty(); i++) server.tick();
		YrkaEntity yrka = Host.yrkas(level).get(0);
		// She must come closer than 40 blocks to the survivor.
		assertTrue(Math.sqrt(yrka.m_20280_(survivor)) < 40);
	}

	@Test
	void everyLevelOfAServerWithFourLevelsGetsHerAtNight() {
		// The main level plus three more on the same server. Only the three extra ones are ticked
		// by hand in the loop below.
		List<ServerLevel> levels = List.of(level, new ServerLevel(server), new ServerLevel(server), new ServerLevel(server));
		for (ServerLevel l : levels) {
			// The main level already has its grass at y 63 from flatWorld.
			if (l != level) Host.floor(l, 63, Blocks.f_50440_);
			// She may gather the grass she stands on: bedrock under it keeps her in the level.
			Host.floor(l, 62, Blocks.BEDROCK);
			l.setDayTime(14000);
			ServerPlayer player = new ServerPlayer(l, "Steve");
			player.m_7678_(0.5, 64, 0.5, 0, 0);
			l.m_7967_(player);
		}
		Set<ServerLevel> visited = new HashSet<>();
		// All of the night that is left; a Yrka gone off the floor holds every level back for the 1200-tick cooldown.
		for (int i = 0; i < 9000 && visited.size() < levels.size(); i++) {
			server.tick();
			levels.subList(1, 4).forEach(ServerLevel::tick);
			// She leaves a creative player alone. She may still stroll off the floor, so a level counts once she has come.
			for (ServerLevel l : levels) if (!Host.yrkas(l).isEmpty() && visited.add(l)) l.m_6907_().forEach(p -> p.setGameMode(true, false));
		}
		// Each of the four levels must have had a Yrka at some point.
		assertEquals(levels.size(), visited.size());
	}

	@Test
	void logsCommandTogglesDebugAndIsNotBroadcast() {
		ServerPlayer player = server.addPlayer("Steve", 0.5, 64, 0.5);
		// The command is answered only to the sender. No "<Steve>" chat line goes out.
		server.chat(player, "!logs");
		assertTrue(YrkaEntity.debugLogsEnabled);
		assertTrue(Host.text(player).contains("Debug logs ENABLED"));
		assertFalse(Host.text(player).contains("<Steve>"));

		player.messages.clear();
		server.chat(player, "hello");
		// With no Yrka alive, ordinary chat gets a notice and no reply from her.
		assertTrue(Host.text(player).contains("there is no living Yrka"));
		assertFalse(Host.text(player).contains("<Yrka>"));

		// The Cyrillic "!логи" toggles the same flag, here back off.
		server.chat(player, "!логи");
		assertFalse(YrkaEntity.debugLogsEnabled);
		assertTrue(Host.text(player).contains("Debug logs DISABLED"));
	}
}
