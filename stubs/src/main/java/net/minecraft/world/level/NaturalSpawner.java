// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;

/** The host's natural spawn of one mob: the type's spawn placement decides, then the mob is finalized and added. */
public class NaturalSpawner {
	public static <T extends Mob> T spawn(ServerLevel level, EntityType<T> type, BlockPos pos) {
		if (!SpawnPlacements.m_217074_(type, level, MobSpawnType.NATURAL, pos, level.f_46441_)) return null;
		T mob = type.m_20615_(level);
		if (mob == null) return null;
		mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360f, 0f);
		mob.m_6518_(level, new DifficultyInstance(level.m_46791_()), MobSpawnType.NATURAL, null, null);
		level.m_7967_(mob);
		return mob;
	}
}
