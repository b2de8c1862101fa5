// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
	public static final DamageType MOB_ATTACK = new DamageType("mob"), PLAYER_ATTACK = new DamageType("player"),
			EXPLOSION = new DamageType("explosion"), FALL = new DamageType("fall"), ON_FIRE = new DamageType("onFire"),
			LIGHTNING = new DamageType("lightningBolt"), ARROW = new DamageType("arrow"), GENERIC = new DamageType("generic");

	public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(MOB_ATTACK, mob, mob); }
	public DamageSource playerAttack(Player player) { return new DamageSource(PLAYER_ATTACK, player, player); }
	/**
	 * Always the plain explosion type here; the game picks the player-explosion type when both
	 * entities are given.
	 */
	public DamageSource explosion(Entity direct, Entity causing) { return new DamageSource(EXPLOSION, direct, causing); }
	public DamageSource arrow(Entity arrow, Entity owner) { return new DamageSource(ARROW, arrow, owner); }
	public DamageSource of(DamageType type) { return new DamageSource(type, null, null); }
}
