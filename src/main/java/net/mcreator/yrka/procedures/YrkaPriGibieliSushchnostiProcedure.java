/*
 * Clears the per-world IsYrkaSpawned flag and then calls syncData. After this,
 * YrkaUsloviieGienieratsiiSushchnostiProcedure returns true again.
 */
package net.mcreator.yrka.procedures;

import net.mcreator.yrka.network.YrkaModVariables;
import net.minecraft.world.level.LevelAccessor;

public class YrkaPriGibieliSushchnostiProcedure {
	public static void execute(LevelAccessor world) {
		YrkaModVariables.MapVariables.get(world).IsYrkaSpawned = false;
		YrkaModVariables.MapVariables.get(world).syncData(world);
	}
}
