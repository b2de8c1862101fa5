// Plain stand-in for Minecraft 1.20.1 (not the game): the block tags the mod reads, holding the game's blocks among the stand-in's.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Each tag holds just one block here; the game loads tag members from data packs, so these hold
 * many.
 */
public class BlockTags {
	public static final TagKey<Block> f_13029_ = TagKey.create("minecraft", "sand", Blocks.f_49992_);
	public static final TagKey<Block> f_13035_ = TagKey.create("minecraft", "leaves", Blocks.OAK_LEAVES);
	public static final TagKey<Block> f_13036_ = TagKey.create("minecraft", "trapdoors", Blocks.OAK_TRAPDOOR);
	public static final TagKey<Block> f_13073_ = TagKey.create("minecraft", "crops", Blocks.WHEAT);
	public static final TagKey<Block> f_13082_ = TagKey.create("minecraft", "climbable", Blocks.LADDER);
	public static final TagKey<Block> f_13090_ = TagKey.create("minecraft", "planks", Blocks.OAK_PLANKS);
	public static final TagKey<Block> f_13095_ = TagKey.create("minecraft", "wooden_doors", Blocks.OAK_DOOR);
	public static final TagKey<Block> f_13098_ = TagKey.create("minecraft", "wooden_fences", Blocks.OAK_FENCE);
	public static final TagKey<Block> f_13099_ = TagKey.create("minecraft", "pressure_plates", Blocks.OAK_PRESSURE_PLATE);
	public static final TagKey<Block> f_13106_ = TagKey.create("minecraft", "logs", Blocks.OAK_LOG);
}
