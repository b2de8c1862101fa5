// Plain stand-in for Minecraft 1.20.1 (not the game): the items the mod uses; DIRT is the dirt block's item.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

public class Items {
	public static final Item f_42329_ = Blocks.f_50493_.m_5456_();
	public static final Item f_42409_ = new Item("flint_and_steel");
	public static final Item f_42411_ = new Item("bow");
	public static final Item f_42523_ = new Item("fishing_rod");
	public static final Item f_42717_ = new Item("crossbow");
	public static final Item f_42740_ = new Item("shield");
	public static final Item WHEAT_SEEDS = new Item("wheat_seeds");
}
