/*
 * Returns true only while the per-world IsYrkaSpawned flag is false: before the setting procedure
 * has run, or after the clearing one.
 */
package net.mcreator.yrka.procedures;

import net.mcreator.yrka.network.YrkaModVariables;
import net.minecraft.world.level.LevelAccessor;

public class YrkaUsloviieGienieratsiiSushchnostiProcedure {
	public static boolean execute(LevelAccessor world) {
		return !YrkaModVariables.MapVariables.get(world).IsYrkaSpawned;
	}
}
