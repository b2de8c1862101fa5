// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Explodes 80 ticks after it was lit. */
public class PrimedTnt extends Entity {
	private final LivingEntity owner;
	private int fuse = 80;

	public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
		super(EntityType.MISC, level);
		this.owner = owner;
		m_7678_(x, y, z, 0, 0);
	}

	public LivingEntity getOwner() { return owner; }

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (--fuse <= 0) {
			m_146870_();
			m_9236_().m_254849_(this, m_20185_(), m_20186_(), m_20189_(), 4.0f, Level.ExplosionInteraction.NONE);
		}
	}
}
