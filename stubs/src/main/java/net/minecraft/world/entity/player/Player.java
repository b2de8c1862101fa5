// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;

/** A player: game mode, sleeping, and the messages it has received (kept so they can be read back). */
public abstract class Player extends LivingEntity {
	public enum BedSleepingProblem { NOT_POSSIBLE_NOW, OTHER_PROBLEM }

	public final List<Component> messages = new ArrayList<>();
	private final String name;
	private boolean creative, spectator, sleeping;

	protected Player(Level level, String name) {
		super(EntityType.PLAYER, level);
		this.name = name;
		// As an offline server does, the UUID comes from the name, so it stays the same after a restart.
		this.uuid = java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public boolean m_7500_() { return creative; }
	@Override
	public boolean m_5833_() { return spectator; }
	public void setGameMode(boolean creative, boolean spectator) { this.creative = creative; this.spectator = spectator; }
	@Override
	public Component m_7755_() { return Component.m_237113_(name); }
	@Override
	public boolean m_5803_() { return sleeping; }
	public void stopSleeping() { sleeping = false; }

	@Override
	public void m_213846_(Component message) { messages.add(message); }

	public void m_5661_(Component message, boolean actionBar) { messages.add(message); }

	/** The player lies down in a bed: Forge asks its subscribers, and the player sleeps when none refused. */
	public BedSleepingProblem trySleep() {
		PlayerSleepInBedEvent event = new PlayerSleepInBedEvent(this);
		MinecraftForge.EVENT_BUS.post(event);
		sleeping = event.getResultStatus() == null;
		return event.getResultStatus();
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) { return !creative && !spectator && super.m_6469_(source, amount); }
}
