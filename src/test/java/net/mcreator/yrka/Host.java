package net.mcreator.yrka;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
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

	static MinecraftServer flatWorld() {
		try {
			MinecraftServer server = new MinecraftServer(Files.createTempDirectory("yrka-world"));
			ServerLevel level = server.m_129783_();
			for (BlockPos p : BlockPos.m_121940_(new BlockPos(-48, 63, -48), new BlockPos(48, 63, 48))) level.m_46597_(p, Blocks.f_50440_.m_49966_());
			return server;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
