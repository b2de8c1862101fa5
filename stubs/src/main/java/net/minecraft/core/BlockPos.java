// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.core;

import java.util.Iterator;

public class BlockPos extends Vec3i {
	public BlockPos(int x, int y, int z) { super(x, y, z); }

	public static BlockPos m_274561_(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	/** Every position of the box, in one reused mutable position, as the game does. */
	public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
		int x0 = Math.min(a.x, b.x), y0 = Math.min(a.y, b.y), z0 = Math.min(a.z, b.z);
		int x1 = Math.max(a.x, b.x), y1 = Math.max(a.y, b.y), z1 = Math.max(a.z, b.z);
		return () -> new Iterator<>() {
			final BlockPos cur = new BlockPos(x0, y0, z0 - 1);
			public boolean hasNext() { return cur.x < x1 || cur.y < y1 || cur.z < z1; }
			public BlockPos next() {
				if (++cur.z > z1) { cur.z = z0; if (++cur.x > x1) { cur.x = x0; cur.y++; } }
				return cur;
			}
		};
	}

	public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
	public BlockPos m_7494_() { return m_7918_(0, 1, 0); }
	public BlockPos m_7495_() { return m_7918_(0, -1, 0); }
	public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }
	public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }
	public BlockPos m_122012_() { return m_7918_(0, 0, -1); }
	public BlockPos m_122019_() { return m_7918_(0, 0, 1); }
	public BlockPos m_122029_() { return m_7918_(1, 0, 0); }
	public BlockPos m_122024_() { return m_7918_(-1, 0, 0); }
	public BlockPos m_7949_() { return new BlockPos(x, y, z); }
}
