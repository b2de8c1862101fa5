// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** Its plain part in this stand-in: it never starts. */
public class FloatGoal extends Goal {
	public FloatGoal(Mob mob) {}

	@Override
	public boolean m_8036_() { return false; }
}
