// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs goals as the game does: a goal starts when it can be used and no running goal of the same or a higher
 * priority (lower number) holds one of its flags; it takes those flags from lower-priority goals, which stop.
 * Running goals tick while they can continue, then stop.
 */
public class GoalSelector {
	private static class Wrapped {
		final int priority;
		final Goal goal;
		boolean running;

		Wrapped(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
	}

	private final List<Wrapped> goals = new ArrayList<>();
	private final Map<Goal.Flag, Wrapped> locks = new EnumMap<>(Goal.Flag.class);

	public void m_25352_(int priority, Goal goal) { goals.add(new Wrapped(priority, goal)); }

	public void tick() {
		for (Wrapped w : goals) if (w.running && !w.goal.m_8045_()) stop(w);
		for (Wrapped w : goals) {
			if (w.running || !free(w) || !w.goal.m_8036_()) continue;
			for (Goal.Flag f : w.goal.m_7684_()) {
				Wrapped holder = locks.get(f);
				if (holder != null) stop(holder);
				locks.put(f, w);
			}
			w.running = true;
			w.goal.m_8056_();
		}
		for (Wrapped w : goals) if (w.running) w.goal.m_8037_();
	}

	private boolean free(Wrapped w) {
		for (Goal.Flag f : w.goal.m_7684_()) {
			Wrapped holder = locks.get(f);
			if (holder != null && holder.priority <= w.priority) return false;
		}
		return true;
	}

	private void stop(Wrapped w) {
		w.running = false;
		w.goal.m_8041_();
		locks.values().removeIf(h -> h == w);
	}
}
