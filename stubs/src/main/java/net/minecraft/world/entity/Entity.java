// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** Position, plain motion with gravity and landing, fire, riding and removal. */
public abstract class Entity {
	public enum RemovalReason { KILLED, DISCARDED }

	private static int nextId = 1;
	public final RandomSource f_19796_ = RandomSource.m_216327_();
	public int f_19797_;
	public boolean f_19862_;
	public boolean f_19864_;
	public float yRot, xRot;
	protected float fallDistance;
	private final EntityType<?> type;
	private Level level;
	private final int id = nextId++;
	protected UUID uuid = UUID.randomUUID();
	private Vec3 position = Vec3.ZERO, motion = Vec3.ZERO;
	private EntityDimensions dimensions;
	private boolean onGround, sprinting;
	private int fireTicks;
	private Entity vehicle;
	private RemovalReason removalReason;

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.dimensions = type.getDimensions();
	}

	public Level m_9236_() { return level; }
	public BlockPos m_20183_() { return BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_); }
	public Vec3 m_20182_() { return position; }
	public double m_20185_() { return position.f_82479_; }
	public double m_20186_() { return position.f_82480_; }
	public double m_20189_() { return position.f_82481_; }
	public double m_20227_(double fraction) { return position.f_82480_ + dimensions.height() * fraction; }
	public Vec3 m_146892_() { return position.m_82520_(0, eyeHeight(), 0); }
	protected float eyeHeight() { return dimensions.height() * 0.85f; }
	public float getBbWidth() { return dimensions.width(); }

	public AABB m_20191_() {
		double w = dimensions.width() / 2;
		return new AABB(m_20185_() - w, m_20186_(), m_20189_() - w, m_20185_() + w, m_20186_() + dimensions.height(), m_20189_() + w);
	}

	public Vec3 m_20154_() {
		double p = Math.toRadians(xRot), y = Math.toRadians(yRot);
		return new Vec3(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
	}

	public UUID m_20148_() { return uuid; }
	public int m_19879_() { return id; }
	public EntityType<?> m_6095_() { return type; }
	public Component m_7755_() { return type.m_20676_(); }
	public Vec3 m_20184_() { return motion; }
	public void m_20256_(Vec3 v) { motion = v; }
	public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }
	public double m_20280_(Entity e) { return m_20238_(e.position); }
	public double m_20238_(Vec3 v) { return position.m_82557_(v); }

	public void m_7678_(double x, double y, double z, float yRot, float xRot) {
		position = new Vec3(x, y, z);
		this.yRot = yRot;
		this.xRot = xRot;
	}

	public void m_20219_(Vec3 v) { position = v; }
	public boolean m_20096_() { return onGround; }
	/**
	 * Checks only for the water block at the feet; the game counts any water fluid touching the
	 * box, waterlogged blocks included.
	 */
	public boolean m_20069_() { return level.m_8055_(m_20183_()).m_60713_(Blocks.f_49990_); }
	public boolean m_6060_() { return fireTicks > 0; }
	/**
	 * Ignores fire protection, which in the game shortens burning for living entities.
	 */
	public void m_20254_(int seconds) { fireTicks = Math.max(fireTicks, seconds * 20); }
	public boolean m_20142_() { return sprinting; }
	public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
	public boolean m_5833_() { return false; }
	public boolean m_6084_() { return removalReason == null; }
	public boolean isRemoved() { return removalReason != null; }
	public boolean m_20159_() { return vehicle != null; }
	public Entity m_20202_() { return vehicle; }
	/**
	 * Only sets the vehicle; the game also checks the ride is allowed and adds this entity to the
	 * vehicle's passengers.
	 */
	public void startRiding(Entity vehicle) { this.vehicle = vehicle; }
	public void m_8127_() { vehicle = null; }
	public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

	public ItemEntity m_19983_(ItemStack stack) {
		ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
		level.m_7967_(item);
		return item;
	}

	public void m_5496_(SoundEvent sound, float volume, float pitch) { level.m_5594_(null, m_20183_(), sound, null, volume, pitch); }
	public RandomSource m_217043_() { return f_19796_; }
	public DamageSources m_269291_() { return level.damageSources(); }
	public void m_213846_(Component message) {}
	public void m_6210_() { dimensions = m_6972_(Pose.STANDING); }
	public boolean m_6469_(DamageSource source, float amount) { return false; }
	public boolean m_6063_() { return true; }
	public EntityDimensions m_6972_(Pose pose) { return type.getDimensions(); }
	public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }
	public void m_142687_(RemovalReason reason) { removalReason = reason; }
	public void m_7380_(CompoundTag tag) {}
	public void m_7378_(CompoundTag tag) {}
	public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

	/** The host's save and load of the entity. */
	public CompoundTag save() {
		// Writes only the subclass data; the game also saves position, motion, rotation, UUID and
		// fire.
		CompoundTag tag = new CompoundTag();
		m_7380_(tag);
		return tag;
	}

	public void load(CompoundTag tag) { m_7378_(tag); }

	public void m_8119_() {
		f_19797_++;
		if (fireTicks > 0) {
			if (m_20069_()) fireTicks = 0;
			else if (fireTicks-- % 20 == 0) m_6469_(m_269291_().of(DamageSources.ON_FIRE), 1);
		}
		// Lava here only sets fire for 15 seconds; the game also deals lava damage.
		if (level.m_8055_(m_20183_()).m_60713_(Blocks.f_49991_)) m_20254_(15);
		// A rider takes the vehicle's exact position here; the game adds a riding height offset.
		if (vehicle != null) {
			position = vehicle.position;
			return;
		}
		m_8107_();
		move();
	}

	/** What the entity does by itself each tick before it moves. */
	protected void m_8107_() {}

	/** Applies the motion with plain gravity: walls stop it, floors that collide land it. */
	protected void move() {
		Vec3 v = motion;
		double nx = m_20185_() + v.f_82479_, nz = m_20189_() + v.f_82481_, y = m_20186_(), ny = y + v.f_82480_;
		f_19862_ = false;
		// A blocked step cancels both horizontal axes here; the game clips each axis separately,
		// so an entity slides along walls.
		if (blocked(nx, y, nz)) {
			f_19862_ = true;
			nx = m_20185_();
			nz = m_20189_();
		}
		boolean landed = false;
		if (v.f_82480_ <= 0) {
			for (int by = (int) Math.floor(y - 1.0E-3); by >= (int) Math.floor(ny - 1.0E-3); by--) {
				if (solid(new BlockPos((int) Math.floor(nx), by, (int) Math.floor(nz)))) {
					ny = by + 1;
					landed = true;
					break;
				}
			}
		} else if (blocked(nx, ny, nz)) {
			ny = y;
		}
		if (landed) {
			if (fallDistance > 0) m_142535_(fallDistance, 1.0f, m_269291_().of(DamageSources.FALL));
			fallDistance = 0;
		} else if (ny < y) {
			fallDistance += (float) (y - ny);
		}
		onGround = landed;
		position = new Vec3(nx, ny, nz);
		double drag = onGround ? 0.546 : 0.91;
		motion = new Vec3(v.f_82479_ * drag, landed ? 0 : (v.f_82480_ - 0.08) * 0.98, v.f_82481_ * drag);
	}

	private boolean solid(BlockPos p) { return !level.m_8055_(p).m_60812_(level, p).m_83281_(); }

	private boolean blocked(double x, double y, double z) {
		for (int dy = 0; dy < Math.max(1, Math.ceil(dimensions.height())); dy++) {
			if (solid(BlockPos.m_274561_(x, y + dy + 0.01, z))) return true;
		}
		return false;
	}

	public void setLevel(Level level) { this.level = level; }
}
