// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Block states by position (air where none is set), entities, time, weather and difficulty. */
public abstract class Level implements LevelAccessor {
	public enum ExplosionInteraction { NONE }

	public static final int MIN_Y = -64, MAX_Y = 320;
	public final RandomSource f_46441_ = RandomSource.m_216327_();
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	/** Break progress by position and the sounds played, as a client would see them. */
	public final Map<BlockPos, Integer> breakProgress = new HashMap<>();
	public final List<SoundEvent> sounds = new ArrayList<>();
	private final DamageSources damageSources = new DamageSources();
	protected long gameTime, dayTime;
	private boolean raining;
	private Difficulty difficulty = Difficulty.NORMAL;

	public long m_46467_() { return gameTime; }
	public long m_46468_() { return dayTime; }
	public void setDayTime(long dayTime) { this.dayTime = dayTime; }
	/**
	 * Day here is the first 13000 ticks of each 24000, while the game judges it by how dark the
	 * sky is.
	 */
	public boolean m_46461_() { return dayTime % 24000L < 13000L; }
	public boolean m_46471_() { return raining; }
	public void setRaining(boolean raining) { this.raining = raining; }
	public boolean m_5776_() { return false; }
	@Override
	public Difficulty m_46791_() { return difficulty; }
	public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
	public DamageSources damageSources() { return damageSources; }

	@Override
	public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
	@Override
	public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

	/**
	 * This always returns true, even for an unchanged state, while the game returns false when
	 * nothing changes or the position is outside the world's height.
	 */
	public boolean m_46597_(BlockPos pos, BlockState state) {
		if (state.m_60795_()) blocks.remove(pos);
		else blocks.put(pos.m_7949_(), state);
		return true;
	}

	@Override
	public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_46597_(pos, Blocks.f_50016_.m_49966_()); }

	@Override
	public boolean m_46961_(BlockPos pos, boolean dropBlock) {
		BlockState state = m_8055_(pos);
		if (state.m_60795_()) return false;
		m_7471_(pos, false);
		// This drops one item of the block itself, where the game rolls the block's loot table.
		if (dropBlock) m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, new ItemStack(state.m_60734_())));
		return true;
	}

	public void m_6801_(int breakerId, BlockPos pos, int progress) {
		if (progress < 0) breakProgress.remove(pos);
		else breakProgress.put(pos.m_7949_(), progress);
	}

	@Override
	public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }

	/** The first position above the highest block that collides or holds a fluid, leaves left out. */
	@Override
	public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
		// The type argument is ignored, so every heightmap acts as motion-blocking without leaves.
		for (int y = MAX_Y; y >= MIN_Y; y--) {
			BlockPos p = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
			BlockState s = m_8055_(p);
			if (s.m_204336_(net.minecraft.tags.BlockTags.f_13035_)) continue;
			if (!s.m_60812_(this, p).m_83281_() || !s.m_60819_().m_76178_()) return p.m_7494_();
		}
		return new BlockPos(pos.m_123341_(), MIN_Y, pos.m_123343_());
	}

	/** Walks the line in small steps; the first block that collides is hit. */
	@Override
	public BlockHitResult m_45547_(ClipContext c) {
		Vec3 d = c.to.m_82546_(c.from);
		int steps = (int) Math.ceil(d.m_82553_() * 10);
		for (int i = 0; i <= steps; i++) {
			Vec3 at = c.from.m_82549_(d.m_82490_(steps == 0 ? 0 : (double) i / steps));
			BlockPos p = BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
			if (!m_8055_(p).m_60812_(this, p).m_83281_()) return new BlockHitResult(at, p, false);
		}
		return new BlockHitResult(c.to, BlockPos.m_274561_(c.to.f_82479_, c.to.f_82480_, c.to.f_82481_), true);
	}

	@Override
	public boolean m_7967_(Entity entity) {
		entity.setLevel(this);
		// The same entity added twice is listed twice here, while the game refuses a duplicate
		// UUID.
		entities.add(entity);
		return true;
	}

	public List<Entity> getEntities() { return entities; }

	@Override
	public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
		List<T> out = new ArrayList<>();
		for (Entity e : entities) if (type.isInstance(e) && !e.isRemoved() && e.m_20191_().intersects(box)) out.add(type.cast(e));
		return out;
	}

	@Override
	public Player m_45930_(Entity entity, double maxDistance) {
		Player best = null;
		double bestSq = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
		for (Entity e : entities) {
			if (e instanceof Player p && !p.m_5833_() && !p.isRemoved() && entity.m_20280_(p) < bestSq) {
				best = p;
				bestSq = entity.m_20280_(p);
			}
		}
		return best;
	}

	/** Living entities in range are hurt, more the closer they are. */
	public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
		Vec3 center = new Vec3(x, y, z);
		Entity causing = source instanceof net.minecraft.world.entity.item.PrimedTnt tnt ? tnt.getOwner() : source;
		for (LivingEntity e : m_45976_(LivingEntity.class, new AABB(x, y, z, x, y, z).m_82400_(radius * 2))) {
			double dist = Math.sqrt(e.m_20238_(center)) / (radius * 2);
			// Damage falls off linearly with distance and ignores blocks in between, unlike the
			// game's curved falloff scaled by exposure.
			if (dist <= 1) e.m_6469_(damageSources.explosion(source, causing), (float) ((1 - dist) * 7 * radius * 2 + 1));
		}
		return new Explosion(center, radius);
	}
}
