package net.mcreator.yrka.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.saveddata.SavedData;

public class YrkaModVariables {
	/**
	 * World-wide variables, kept as saved data of the overworld. No client reads them, so they are
	 * not sent over the network.
	 */
	public static class MapVariables extends SavedData {
		public static final String DATA_NAME = "yrka_mapvars";
		public boolean IsYrkaSpawned = false;

		public static MapVariables load(CompoundTag tag) {
			MapVariables data = new MapVariables();
			data.IsYrkaSpawned = tag.m_128471_("IsYrkaSpawned");
			return data;
		}

		@Override
		public CompoundTag m_7176_(CompoundTag tag) {
			tag.m_128379_("IsYrkaSpawned", IsYrkaSpawned);
			return tag;
		}

		public void syncData(LevelAccessor world) {
			this.m_77762_();
		}

		public static MapVariables get(LevelAccessor world) {
			return world.m_7654_().m_129783_().m_8895_().m_164861_(MapVariables::load, MapVariables::new, DATA_NAME);
		}
	}
}
