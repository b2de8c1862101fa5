/*
 * Sets the per-world IsYrkaSpawned flag and then calls syncData.
 * YrkaUsloviieGienieratsiiSushchnostiProcedure then returns false until the flag is cleared.
 */
package net.mcreator.yrka.procedures;

import net.mcreator.yrka.network.YrkaModVariables;
import net.minecraft.world.level.LevelAccessor;

public class YrkaPriNachalnomPrizyvieSushchnostiProcedure {
	public static void execute(LevelAccessor world) {
		YrkaModVariables.MapVariables.get(world).IsYrkaSpawned = true;
		YrkaModVariables.MapVariables.get(world).syncData(world);
	}
}
