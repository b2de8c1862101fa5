// Plain stand-in for Minecraft 1.20.1 (not the game): the blocks the mod, the tests and the example host use.
package net.minecraft.world.level.block;

public class Blocks {
	public static final Block f_50016_ = new Block("air", 0.0F, SoundType.STONE, Block.Shape.REPLACEABLE);
	public static final Block f_49990_ = new Block("water", 100.0F, SoundType.STONE, Block.Shape.FLUID);
	public static final Block f_49991_ = new Block("lava", 100.0F, SoundType.STONE, Block.Shape.FLUID);
	public static final Block f_49992_ = new Block("sand", 0.5F, SoundType.SAND, Block.Shape.CUBE);
	public static final Block f_49994_ = new Block("gravel", 0.6F, SoundType.GRAVEL, Block.Shape.CUBE);
	public static final Block f_50034_ = new Block("grass", 0.0F, SoundType.GRASS, Block.Shape.REPLACEABLE);
	public static final Block f_50035_ = new Block("fern", 0.0F, SoundType.GRASS, Block.Shape.REPLACEABLE);
	public static final Block f_50077_ = new Block("tnt", 0.0F, SoundType.GRASS, Block.Shape.CUBE);
	/**
	 * The game gives fire the wool sound; here it sounds like grass.
	 */
	public static final Block f_50083_ = new Block("fire", 0.0F, SoundType.GRASS, Block.Shape.REPLACEABLE);
	public static final Block f_50093_ = new Block("farmland", 0.6F, SoundType.GRAVEL, Block.Shape.PARTIAL);
	/**
	 * The game gives cactus the wool sound; here it uses the grass sound.
	 */
	public static final Block f_50128_ = new Block("cactus", 0.4F, SoundType.GRASS, Block.Shape.PARTIAL);
	public static final Block f_50359_ = new Block("tall_grass", 0.0F, SoundType.GRASS, Block.Shape.REPLACEABLE);
	public static final Block f_50360_ = new Block("large_fern", 0.0F, SoundType.GRASS, Block.Shape.REPLACEABLE);
	public static final Block f_50440_ = new Block("grass_block", 0.6F, SoundType.GRASS, Block.Shape.CUBE);
	public static final Block f_50493_ = new Block("dirt", 0.5F, SoundType.GRAVEL, Block.Shape.CUBE);
	public static final Block f_50685_ = new Block("sweet_berry_bush", 0.0F, SoundType.GRASS, Block.Shape.OPEN);

	public static final Block STONE = new Block("stone", 1.5F, SoundType.STONE, Block.Shape.CUBE);
	public static final Block BEDROCK = new Block("bedrock", -1.0F, SoundType.STONE, Block.Shape.CUBE);
	public static final Block COBBLESTONE = new Block("cobblestone", 2.0F, SoundType.STONE, Block.Shape.CUBE);
	public static final Block OBSIDIAN = new Block("obsidian", 50.0F, SoundType.STONE, Block.Shape.CUBE);
	public static final Block OAK_PLANKS = new Block("oak_planks", 2.0F, SoundType.WOOD, Block.Shape.CUBE);
	public static final Block OAK_LOG = new Block("oak_log", 2.0F, SoundType.WOOD, Block.Shape.CUBE);
	public static final Block OAK_LEAVES = new Block("oak_leaves", 0.2F, SoundType.GRASS, Block.Shape.PARTIAL);
	public static final Block OAK_DOOR = new DoorBlock("oak_door", 3.0F, SoundType.WOOD);
	public static final Block OAK_TRAPDOOR = new TrapDoorBlock("oak_trapdoor", 3.0F, SoundType.WOOD);
	public static final Block LEVER = new LeverBlock("lever", 0.5F, SoundType.STONE);
	public static final Block GLASS = new Block("glass", 0.3F, SoundType.GLASS, Block.Shape.CUBE);
	public static final Block GLASS_PANE = new Block("glass_pane", 0.3F, SoundType.GLASS, Block.Shape.PARTIAL);
	public static final Block OAK_FENCE = new Block("oak_fence", 2.0F, SoundType.WOOD, Block.Shape.PARTIAL);
	/**
	 * Wheat sounds like grass here, not like the game's crop sound.
	 */
	public static final Block WHEAT = new Block("wheat", 0.0F, SoundType.GRASS, Block.Shape.OPEN);
	/**
	 * The ladder gets the wood sound here, not the game's own ladder sound.
	 */
	public static final Block LADDER = new Block("ladder", 0.4F, SoundType.WOOD, Block.Shape.PARTIAL);
	public static final Block OAK_PRESSURE_PLATE = new Block("oak_pressure_plate", 0.5F, SoundType.WOOD, Block.Shape.OPEN);
}
