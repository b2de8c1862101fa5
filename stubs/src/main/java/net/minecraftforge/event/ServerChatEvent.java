// Plain stand-in for Forge 47 on Minecraft 1.20.1 (not Forge): only what the yrka mod and the example host call.
package net.minecraftforge.event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class ServerChatEvent extends Event {
	private final ServerPlayer player;
	private final Component message;

	public ServerChatEvent(ServerPlayer player, Component message) { this.player = player; this.message = message; }

	public ServerPlayer getPlayer() { return player; }

	public Component getMessage() { return message; }
}
