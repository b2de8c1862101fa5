// Plain stand-in for Forge 47 on Minecraft 1.20.1 (not Forge): only what the yrka mod and the example host call.
package net.minecraftforge.eventbus.api;

public class Event {
	private boolean canceled;

	public void setCanceled(boolean canceled) { this.canceled = canceled; }

	public boolean isCanceled() { return canceled; }
}
