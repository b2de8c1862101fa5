// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Picks the nearest living entity of the class in follow range. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
	private final Class<T> type;
	private final boolean mustSee;

	public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) {
		super(mob);
		this.type = type;
		this.mustSee = mustSee;
	}

	@Override
	public boolean m_8036_() {
		targetMob = null;
		for (T e : f_26135_.m_9236_().m_45976_(type, f_26135_.m_20191_().m_82400_(f_26135_.m_21133_(Attributes.f_22277_)))) {
			if (valid(e) && (!mustSee || f_26135_.m_142582_(e)) && (targetMob == null || f_26135_.m_20280_(e) < f_26135_.m_20280_(targetMob))) targetMob = e;
		}
		return targetMob != null;
	}
}
