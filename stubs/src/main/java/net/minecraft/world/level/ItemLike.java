// Plain stand-in for Minecraft 1.20.1 (not the game): anything that has an item (items and blocks).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
	Item m_5456_();
}
