// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
	protected final Entity owner;

	protected Projectile(Level level, Entity owner) {
		super(EntityType.MISC, level);
		this.owner = owner;
	}

	public Entity getOwner() { return owner; }

	public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
		m_20256_(new Vec3(x, y, z).m_82541_().m_82490_(velocity));
	}

	/** Hits the first living entity other than its owner that it passes, else stops where it lands. */
	@Override
	public void m_8119_() {
		super.m_8119_();
		for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(0.5))) {
			if (e != owner && e.m_6084_()) {
				onHit(e);
				m_146870_();
				return;
			}
		}
		if (m_20096_()) m_146870_();
	}

	protected abstract void onHit(LivingEntity target);
}
