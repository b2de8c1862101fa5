package net.mcreator.yrka;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import net.mcreator.yrka.entity.YrkaEntity;
import net.mcreator.yrka.init.YrkaModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import standin.AiServer;

/** The host's part for the tests: the mod is loaded once per JVM, as the game loads it, and each test gets a fresh flat world. */
final class Host {
	static final AiServer AI = AiServer.start();
	static final ModLoader LOADER;

	static {
		System.setProperty("yrka.ai.url", AI.url());
		LOADER = ModLoader.load(Dist.CLIENT);
	}

	/** Ticks the world, as the game does 20 times a second but faster, until the condition holds or time runs out. */
	static boolean tickUntil(MinecraftServer server, BooleanSupplier condition, long maxMillis) {
		long end = System.currentTimeMillis() + maxMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			server.tick();
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return true;
	}

	static YrkaEntity yrkaAt(ServerLevel level, double x, double y, double z) {
		YrkaEntity yrka = YrkaModEntities.YRKA.get().m_20615_(level);
		yrka.m_7678_(x, y, z, 0, 0);
		level.m_7967_(yrka);
		return yrka;
	}

	/** Every Yrka in the test world. */
	static List<YrkaEntity> yrkas(ServerLevel level) {
		return level.m_45976_(YrkaEntity.class, new AABB(new BlockPos(0, 64, 0)).m_82400_(100));
	}

	static String text(Player player) {
		return player.messages.stream().map(Component::getString).collect(Collectors.joining("\n"));
	}

	/** One layer of the block at height y, 97 x 97 around the origin. */
	static void floor(ServerLevel level, int y, Block block) {
		for (BlockPos p : BlockPos.m_121940_(new BlockPos(-48, y, -48), new BlockPos(48, y, 48))) level.m_46597_(p, block.m_49966_());
	}

	static MinecraftServer flatWorld() {
		try {
			MinecraftServer server = new MinecraftServer(Files.createTempDirectory("yrka-world"));
			floor(server.m_129783_(), 63, Blocks.f_50440_);
			return server;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
