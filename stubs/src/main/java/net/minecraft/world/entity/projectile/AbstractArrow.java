// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
	private double baseDamage = 2.0;

	protected AbstractArrow(Level level, LivingEntity shooter) {
		super(level, shooter);
		m_7678_(shooter.m_20185_(), shooter.m_146892_().f_82480_ - 0.1, shooter.m_20189_(), 0, 0);
	}

	public void m_36781_(double damage) { baseDamage = damage; }

	@Override
	protected void onHit(LivingEntity target) {
		target.m_6469_(m_269291_().arrow(this, owner), (float) Math.ceil(m_20184_().m_82553_() * baseDamage));
	}
}
