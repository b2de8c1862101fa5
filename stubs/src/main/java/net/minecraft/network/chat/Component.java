// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.network.chat;

public interface Component {
	static MutableComponent m_237113_(String text) { return new MutableComponent(text); }

	String getString();
}
