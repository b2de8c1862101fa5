// Plain stand-in for Forge 1.20.1 (not Forge): the Forge tags the mod reads.
package net.minecraftforge.common;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Forge block and item tag keys, each made by TagKey.create.
 */
public class Tags {
	public static class Blocks {
		public static final TagKey<Block> GLASS = TagKey.create("forge", "glass", net.minecraft.world.level.block.Blocks.GLASS);
		public static final TagKey<Block> GLASS_PANES = TagKey.create("forge", "glass_panes", net.minecraft.world.level.block.Blocks.GLASS_PANE);
	}

	public static class Items {
		public static final TagKey<Item> SEEDS = TagKey.create("forge", "seeds", net.minecraft.world.item.Items.WHEAT_SEEDS);
	}
}
