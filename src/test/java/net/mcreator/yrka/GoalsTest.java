/*
 * Each test builds a small scene and ticks until one of Yrka's goals has visibly changed the
 * blocks: collapsing a pillar under a player, breaking the door of a saved house, setting fire
 * beside one, digging into a closed stone room, and building up to a player on a floating ledge.
 * Two tests set savedHousePos and currentAction directly rather than waiting for her to choose
 * them.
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

class GoalsTest {
	/**
	 * The fields are set up per test instance, and JUnit's default per-method lifecycle creates a
	 * new instance for each test, so each test gets its own flat world.
	 */
	private final MinecraftServer server = Host.flatWorld();
	private final ServerLevel level = server.m_129783_();

	private void fill(BlockPos from, BlockPos to, Block block) {
		for (BlockPos p : BlockPos.m_121940_(from, to)) level.m_46597_(p, block.m_49966_());
	}

	private boolean is(BlockPos pos, Block block) {
		return level.m_8055_(pos).m_60713_(block);
	}

	@Test
	void sheCollapsesALonePillarUnderThePlayer() {
		// A column of f_50493_ one block wide at x 5, y 64..67, with Steve standing on its top at
		// y 68.
		fill(new BlockPos(5, 64, 0), new BlockPos(5, 67, 0), Blocks.f_50493_);
		ServerPlayer steve = server.addPlayer("Steve", 5.5, 68, 0.5);
		Host.yrkaAt(level, 0.5, 64, 0.5);
		// The top at y 67 turning into f_50016_ means the column has dropped by one block.
		assertTrue(Host.tickUntil(server, () -> is(new BlockPos(5, 67, 0), Blocks.f_50016_), 10000), "the pillar is one block lower");
		assertTrue(Host.tickUntil(server, () -> is(new BlockPos(5, 66, 0), Blocks.f_50493_) && steve.m_20186_() < 68, 5000), "the blocks above fell, and Steve with them");
	}

	@Test
	void sheSmashesTheDoorOfTheSavedHouse() {
		// Steve is creative so that she leaves him alone and works only on the action preset
		// below.
		server.addPlayer("Steve", -6.5, 64, 0.5).setGameMode(true, false);
		BlockPos door = new BlockPos(6, 64, 0);
		level.m_46597_(door, Blocks.OAK_DOOR.m_49966_());
		YrkaEntity yrka = Host.yrkaAt(level, 0.5, 64, 0.5);
		yrka.savedHousePos = door;
		yrka.currentAction = AiAction.SEEK_AND_BREAK_DOOR;
		assertTrue(Host.tickUntil(server, () -> is(door, Blocks.f_50016_), 5000));
	}

	@Test
	void sheSetsFireBesideTheSavedHouse() {
		server.addPlayer("Steve", -6.5, 64, 0.5).setGameMode(true, false);
		// A plank wall at x 8 that is 3 high and 3 wide. The check looks at x 9 beside its middle,
		// one block east of savedHousePos.
		fill(new BlockPos(8, 64, -1), new BlockPos(8, 66, 1), Blocks.OAK_PLANKS);
		YrkaEntity yrka = Host.yrkaAt(level, 0.5, 64, 0.5);
		yrka.savedHousePos = new BlockPos(8, 65, 0);
		yrka.currentAction = AiAction.BURN_HOUSE;
		assertTrue(Host.tickUntil(server, () -> is(new BlockPos(9, 65, 0), Blocks.f_50083_), 5000));
	}

	@Test
	void sheDigsThroughTheWallsOfAShutRoom() {
		// A stone box over x 9..15 and z -2..2. Clearing the inner 5x2x3 leaves walls one block
		// thick and a roof at y 66, with Steve inside at x 13.5.
		fill(new BlockPos(9, 64, -2), new BlockPos(15, 66, 2), Blocks.STONE);
		fill(new BlockPos(10, 64, -1), new BlockPos(14, 65, 1), Blocks.f_50016_);
		server.addPlayer("Steve", 13.5, 64, 0.5);
		Host.yrkaAt(level, 0.5, 64, 0.5);
		// Any opening in the west wall (x 9, y 64..65), the side facing her spawn at x 0.5,
		// counts.
		assertTrue(Host.tickUntil(server, () -> {
			for (BlockPos p : BlockPos.m_121940_(new BlockPos(9, 64, -2), new BlockPos(9, 65, 2)))
				if (is(p, Blocks.f_50016_)) return true;
			return false;
		}, 10000), "a hole in the wall");
	}

	@Test
	void sheBuildsUpWithDirtToAPlayerOnALedge() {
		// A floating ledge: no wall to climb and no pillar to collapse.
		fill(new BlockPos(4, 66, -1), new BlockPos(6, 66, 1), Blocks.STONE);
		// Steve stands on a 3x3 stone ledge at y 66, two blocks above the grass floor of y 63 that
		// she walks on.
		server.addPlayer("Steve", 5.5, 67, 0.5);
		YrkaEntity yrka = Host.yrkaAt(level, 2.5, 64, 0.5);
		// Passes once she stands at y 65 or higher on f_50493_ rather than on the grass floor.
		assertTrue(Host.tickUntil(server, () -> yrka.m_20186_() >= 65 && is(yrka.m_20183_().m_7495_(), Blocks.f_50493_), 10000));
	}
}
