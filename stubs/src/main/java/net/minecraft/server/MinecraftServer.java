// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;

/** One overworld, its players and a world folder; tasks handed to execute run on the next tick, on the tick thread. */
public class MinecraftServer implements Executor {
	private final Path worldFolder;
	private final ServerLevel overworld;
	private final PlayerList playerList = new PlayerList();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	public MinecraftServer(Path worldFolder) {
		this.worldFolder = worldFolder;
		this.overworld = new ServerLevel(this);
	}

	public ServerLevel m_129783_() { return overworld; }
	public PlayerList m_6846_() { return playerList; }
	public Path m_129843_(LevelResource resource) { return worldFolder.resolve(resource.id()).normalize(); }

	@Override
	public void execute(Runnable task) { tasks.add(task); }

	public ServerPlayer addPlayer(String name, double x, double y, double z) {
		ServerPlayer p = new ServerPlayer(overworld, name);
		p.m_7678_(x, y, z, 0, 0);
		playerList.m_11314_().add(p);
		overworld.m_7967_(p);
		return p;
	}

	public void tick() {
		for (Runnable r; (r = tasks.poll()) != null; ) r.run();
		overworld.tick();
	}

	/** A player's chat line: Forge's subscribers see it first, and unless one cancels it every player gets it. */
	public void chat(ServerPlayer player, String text) {
		ServerChatEvent event = new ServerChatEvent(player, Component.m_237113_(text));
		if (MinecraftForge.EVENT_BUS.post(event)) return;
		Component line = Component.m_237113_("<" + player.m_7755_().getString() + "> " + text);
		playerList.m_11314_().forEach(p -> p.m_213846_(line));
	}

	public void saveAll() { overworld.m_8895_().save(); }
}
