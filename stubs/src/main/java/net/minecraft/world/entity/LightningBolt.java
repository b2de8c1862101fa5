// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;

/** Strikes once on its first tick: living entities within 3 blocks are hurt and set on fire. */
public class LightningBolt extends Entity {
	public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

	@Override
	public void m_8119_() {
		if (f_19797_++ == 0) {
			for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(3))) {
				e.m_6469_(m_269291_().of(DamageSources.LIGHTNING), 5);
				e.m_20254_(8);
			}
		} else {
			m_146870_();
		}
	}
}
