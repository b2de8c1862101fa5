// Plain stand-in for Minecraft 1.20.1 (not the game): a block's break, place and hit sounds (minecraft:block.<name>.break ...).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
	public static final SoundType STONE = new SoundType("stone");
	public static final SoundType WOOD = new SoundType("wood");
	public static final SoundType GRASS = new SoundType("grass");
	public static final SoundType SAND = new SoundType("sand");
	public static final SoundType GRAVEL = new SoundType("gravel");
	public static final SoundType GLASS = new SoundType("glass");

	private final SoundEvent breakSound;
	private final SoundEvent placeSound;
	private final SoundEvent hitSound;

	/**
	 * This stub keeps only break, place and hit sounds, while Minecraft's SoundType also carries
	 * volume, pitch, step and fall sounds.
	 */
	private SoundType(String name) {
		this.breakSound = sound(name, "break");
		this.placeSound = sound(name, "place");
		this.hitSound = sound(name, "hit");
	}

	private static SoundEvent sound(String name, String kind) {
		return SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + name + "." + kind));
	}

	public SoundEvent m_56775_() {
		return this.breakSound;
	}

	public SoundEvent m_56777_() {
		return this.placeSound;
	}

	public SoundEvent m_56778_() {
		return this.hitSound;
	}
}
