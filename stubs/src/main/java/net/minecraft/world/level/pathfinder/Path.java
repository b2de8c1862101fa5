// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.level.pathfinder;

import java.util.List;

public class Path {
	private final List<Node> nodes;
	private final boolean reached;

	public Path(List<Node> nodes, boolean reached) { this.nodes = nodes; this.reached = reached; }

	public boolean m_77403_() { return reached; }

	public Node m_77395_() { return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1); }
}
