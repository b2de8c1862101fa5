// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	static RandomSource m_216327_() { return m_216335_(new Random().nextLong()); }

	static RandomSource m_216335_(long seed) {
		Random r = new Random(seed);
		return new RandomSource() {
			public void m_188584_(long s) { r.setSeed(s); }
			public int m_188503_(int bound) { return r.nextInt(bound); }
			public double m_188500_() { return r.nextDouble(); }
			public float m_188501_() { return r.nextFloat(); }
			public boolean m_188499_() { return r.nextBoolean(); }
		};
	}

	void m_188584_(long seed);
	int m_188503_(int bound);
	double m_188500_();
	float m_188501_();
	boolean m_188499_();
}
