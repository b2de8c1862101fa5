// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Breaks on the first hit, and its passengers are let off. */
public class Boat extends Entity {
	public Boat(Level level, double x, double y, double z) {
		super(EntityType.MISC, level);
		m_7678_(x, y, z, 0, 0);
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		for (Entity e : m_9236_().m_45976_(Entity.class, m_20191_().m_82400_(2))) if (e.m_20202_() == this) e.m_8127_();
		m_146870_();
		return true;
	}
}
