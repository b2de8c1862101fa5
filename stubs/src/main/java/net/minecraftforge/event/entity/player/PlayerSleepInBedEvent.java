// Plain stand-in for Forge 47 on Minecraft 1.20.1 (not Forge): only what the yrka mod and the example host call.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerSleepInBedEvent extends PlayerEvent {
	private Player.BedSleepingProblem result;

	public PlayerSleepInBedEvent(Player player) { super(player); }

	public void setResult(Player.BedSleepingProblem result) { this.result = result; }

	public Player.BedSleepingProblem getResultStatus() { return result; }
}
