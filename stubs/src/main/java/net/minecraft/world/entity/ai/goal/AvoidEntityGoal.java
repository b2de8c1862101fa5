// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** While its predicate holds and one of the class is near, the mob walks away from the nearest. */
public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
	private final PathfinderMob mob;
	private final Class<T> type;
	private final float distance;
	private final double walkSpeed;
	private final Predicate<LivingEntity> condition;

	public AvoidEntityGoal(PathfinderMob mob, Class<T> type, float distance, double walkSpeed, double sprintSpeed, Predicate<LivingEntity> condition) {
		this.mob = mob;
		this.type = type;
		this.distance = distance;
		this.walkSpeed = walkSpeed;
		this.condition = condition;
		m_7021_(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean m_8036_() {
		T near = null;
		for (T e : mob.m_9236_().m_45976_(type, mob.m_20191_().m_82400_(distance))) {
			if (e != mob && condition.test(e) && (near == null || mob.m_20280_(e) < mob.m_20280_(near))) near = e;
		}
		if (near == null) return false;
		Vec3 away = mob.m_20182_().m_82546_(near.m_20182_()).m_82541_().m_82490_(16);
		mob.m_21573_().m_26519_(mob.m_20185_() + away.f_82479_, mob.m_20186_(), mob.m_20189_() + away.f_82481_, walkSpeed);
		return true;
	}

	@Override
	public boolean m_8045_() { return !mob.m_21573_().m_26571_(); }
}
