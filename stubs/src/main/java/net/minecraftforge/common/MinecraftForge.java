// Plain stand-in for Forge 47 on Minecraft 1.20.1 (not Forge): only what the yrka mod and the example host call.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
	public static final IEventBus EVENT_BUS = new IEventBus();
}
