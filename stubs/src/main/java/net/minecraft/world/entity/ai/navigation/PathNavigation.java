// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/** No real pathfinder: the mob walks straight toward its destination, and jumps when a wall stops it. */
public class PathNavigation {
	protected final Mob mob;
	protected final Level level;
	private Vec3 destination;
	private Entity following;
	private double speed;

	public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

	public boolean m_26519_(double x, double y, double z, double speed) {
		destination = new Vec3(x, y, z);
		following = null;
		this.speed = speed;
		return true;
	}

	public boolean m_5624_(Entity entity, double speed) {
		m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
		following = entity;
		return true;
	}

	public boolean m_26571_() { return destination == null; }
	public void m_26573_() { destination = null; following = null; }
	public void m_7008_(boolean canFloat) {}

	/** A path reaches the entity only when a straight walk over solid floor, one block up or down a step, gets there. */
	public Path m_6570_(Entity entity, int accuracy) {
		BlockPos from = mob.m_20183_(), to = entity.m_20183_();
		List<Node> nodes = new ArrayList<>();
		int y = from.m_123342_();
		int steps = Math.max(Math.abs(to.m_123341_() - from.m_123341_()), Math.abs(to.m_123343_() - from.m_123343_()));
		BlockPos at = from;
		for (int i = 1; i <= steps; i++) {
			int x = from.m_123341_() + Math.round((to.m_123341_() - from.m_123341_()) * (float) i / steps);
			int z = from.m_123343_() + Math.round((to.m_123343_() - from.m_123343_()) * (float) i / steps);
			BlockPos next = null;
			for (int dy : new int[] { 0, 1, -1 }) {
				BlockPos p = new BlockPos(x, y + dy, z);
				if (standable(p)) { next = p; break; }
			}
			if (next == null) break;
			at = next;
			y = at.m_123342_();
			nodes.add(new Node(at));
		}
		if (nodes.isEmpty()) nodes.add(new Node(from));
		boolean reached = Math.sqrt(at.m_123331_(to)) <= Math.max(1, accuracy);
		return new Path(nodes, reached);
	}

	private boolean standable(BlockPos p) {
		return !level.m_8055_(p.m_7495_()).m_60812_(level, p.m_7495_()).m_83281_()
				&& level.m_8055_(p).m_60812_(level, p).m_83281_() && level.m_8055_(p.m_7494_()).m_60812_(level, p.m_7494_()).m_83281_();
	}

	public void tick() {
		if (following != null && !following.m_6084_()) m_26573_();
		if (destination == null) return;
		if (following != null) destination = following.m_20182_();
		Vec3 d = destination.m_82546_(mob.m_20182_());
		double horizontal = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
		if (horizontal < 0.5 && Math.abs(d.f_82480_) < 1.5) {
			if (following == null) destination = null;
			return;
		}
		double v = mob.m_21133_(Attributes.f_22279_) * speed;
		Vec3 m = mob.m_20184_();
		double vy = m.f_82480_;
		if (mob.f_19862_ && mob.m_20096_()) vy = 0.42;
		// A push faster than walking (a dodge, a knock) is kept and fades by friction.
		if (m.f_82479_ * m.f_82479_ + m.f_82481_ * m.f_82481_ > v * v) mob.m_20334_(m.f_82479_, vy, m.f_82481_);
		else mob.m_20334_(d.f_82479_ / horizontal * v, vy, d.f_82481_ / horizontal * v);
		mob.m_21563_().m_24964_(destination.m_82520_(0, mob.m_146892_().f_82480_ - mob.m_20186_(), 0));
	}
}
