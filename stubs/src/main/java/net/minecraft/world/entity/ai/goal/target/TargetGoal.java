// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** Keeps the target while it lives in follow range and is not a creative or spectator player. */
public abstract class TargetGoal extends Goal {
	protected final Mob f_26135_;
	protected LivingEntity targetMob;

	protected TargetGoal(Mob mob) {
		f_26135_ = mob;
		m_7021_(EnumSet.of(Flag.TARGET));
	}

	protected boolean valid(LivingEntity t) {
		double range = f_26135_.m_21133_(Attributes.f_22277_);
		return t != null && t != f_26135_ && t.m_6084_() && !(t instanceof Player p && (p.m_7500_() || p.m_5833_())) && f_26135_.m_20280_(t) <= range * range;
	}

	@Override
	public void m_8056_() { f_26135_.m_6710_(targetMob); }

	@Override
	public boolean m_8045_() { return f_26135_.m_5448_() != null && valid(f_26135_.m_5448_()); }

	@Override
	public void m_8041_() { f_26135_.m_6710_(null); targetMob = null; }
}
