// Plain stand-in for Minecraft 1.20.1 (not the game): the game's sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
	public static final SoundEvent f_11911_ = of("entity.generic.drink");
	public static final SoundEvent f_11912_ = of("entity.generic.eat");
	public static final SoundEvent f_11939_ = of("entity.fishing_bobber.retrieve");
	public static final SoundEvent f_11942_ = of("item.flintandsteel.use");
	public static final SoundEvent f_12088_ = of("block.lever.click");
	public static final SoundEvent f_12334_ = of("block.sand.place");
	public static final SoundEvent f_12382_ = of("entity.skeleton.shoot");
	public static final SoundEvent f_12512_ = of("entity.tnt.primed");
	public static final SoundEvent f_12599_ = of("entity.zombie.attack_wooden_door");
	public static final SoundEvent f_12601_ = of("entity.zombie.break_wooden_door");
	public static final SoundEvent f_12627_ = of("block.wooden_door.open");
	public static final SoundEvent f_12628_ = of("block.wooden_trapdoor.close");
	public static final SoundEvent f_12629_ = of("block.wooden_trapdoor.open");

	/**
	 * Sounds here are only ids; the game also registers each one in the sound event registry.
	 */
	static SoundEvent of(String path) {
		return SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
	}
}
