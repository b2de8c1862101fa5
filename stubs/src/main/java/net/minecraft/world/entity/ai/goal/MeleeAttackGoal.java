// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

/** Walks to the target and hits it when in reach, once every 20 ticks. */
public class MeleeAttackGoal extends Goal {
	private final PathfinderMob mob;
	private final double speed;
	private int cooldown;

	public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followUnseen) {
		this.mob = mob;
		this.speed = speed;
		m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean m_8036_() {
		LivingEntity t = mob.m_5448_();
		return t != null && t.m_6084_() && !(t instanceof Player p && (p.m_7500_() || p.m_5833_()));
	}

	@Override
	public void m_8056_() { mob.m_21573_().m_5624_(mob.m_5448_(), speed); }

	@Override
	public void m_8041_() { mob.m_21573_().m_26573_(); }

	@Override
	public void m_8037_() {
		LivingEntity t = mob.m_5448_();
		if (t == null) return;
		mob.m_21563_().m_24960_(t, 30, 30);
		if (mob.m_21573_().m_26571_()) mob.m_21573_().m_5624_(t, speed);
		if (--cooldown <= 0 && mob.m_20280_(t) <= Math.pow(mob.getBbWidth() * 2, 2) + t.getBbWidth()) {
			cooldown = 20;
			mob.m_7327_(t);
		}
	}
}
