// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Turns the mob toward what it was told to look at. */
public class LookControl {
	private final Mob mob;
	private Vec3 wanted;

	public LookControl(Mob mob) { this.mob = mob; }

	public void m_24960_(Entity entity, float maxYaw, float maxPitch) { wanted = entity.m_146892_(); }

	public void m_24964_(Vec3 pos) { wanted = pos; }

	public void tick() {
		if (wanted == null) return;
		Vec3 d = wanted.m_82546_(mob.m_146892_());
		mob.yRot = (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
		mob.xRot = (float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_)));
		wanted = null;
	}
}
