// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Health and attributes from the type, hurt and death, effects, held items. */
public abstract class LivingEntity extends Entity {
	public boolean f_20911_;
	public int f_20916_;
	private final AttributeSupplier attributes;
	private float health;
	private boolean dead;
	private LivingEntity lastHurtByMob;
	private int lastHurtByMobTimestamp;
	private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
	private ItemStack mainHand = ItemStack.f_41583_, offHand = ItemStack.f_41583_;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		attributes = DefaultAttributes.m_22297_(type);
		health = m_21233_();
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.ARMOR);
	}

	public float m_21223_() { return health; }
	public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
	public void setHealth(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }
	public void m_5634_(float amount) { if (health > 0) setHealth(health + amount); }
	public double m_21133_(Attribute attribute) { return attributes.getValue(attribute); }
	public int m_21230_() { return attributes.hasAttribute(Attributes.ARMOR) ? (int) m_21133_(Attributes.ARMOR) : 0; }

	public boolean m_7292_(MobEffectInstance effect) { effects.put(effect.m_19544_(), effect); return true; }
	public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

	public ItemStack m_21205_() { return mainHand; }
	public ItemStack m_21206_() { return offHand; }
	public void m_21008_(InteractionHand hand, ItemStack stack) { if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack; }
	public void m_6674_(InteractionHand hand) { f_20911_ = true; }
	public boolean m_5803_() { return false; }
	public LivingEntity m_21188_() { return lastHurtByMob; }
	public int m_21213_() { return lastHurtByMobTimestamp; }

	@Override
	public boolean m_6084_() { return super.m_6084_() && health > 0; }
	@Override
	protected float eyeHeight() { return m_6431_(Pose.STANDING, m_6972_(Pose.STANDING)); }
	protected float m_6431_(Pose pose, EntityDimensions size) { return size.height() * 0.85f; }
	/**
	 * Always false in this stub, so the climb step in the tick never runs unless a subclass
	 * overrides this; the game checks the block at the entity's feet.
	 */
	public boolean m_6147_() { return false; }

	public boolean m_142582_(Entity entity) {
		var hit = m_9236_().m_45547_(new net.minecraft.world.level.ClipContext(m_146892_(), entity.m_146892_(), net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, this));
		return hit.m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS;
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// The game cuts the amount by armor and enchantments and ignores repeated hurts during
		// invulnerability time; this stub takes the full amount off health on every call.
		if (dead || isRemoved()) return false;
		if (source.m_7639_() instanceof LivingEntity attacker) {
			lastHurtByMob = attacker;
			lastHurtByMobTimestamp = f_19797_;
		}
		f_20916_ = 10;
		health = Math.max(0, health - amount);
		if (health <= 0) m_6667_(source);
		return true;
	}

	@Override
	public boolean m_142535_(float distance, float multiplier, DamageSource source) {
		int damage = (int) Math.ceil((distance - 3) * multiplier);
		return damage > 0 && m_6469_(source, damage);
	}

	/** A melee hit with the attack damage attribute. */
	public boolean m_7327_(Entity target) {
		m_6674_(InteractionHand.MAIN_HAND);
		return target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
	}

	public void m_6667_(DamageSource source) {
		if (dead) return;
		dead = true;
		// In the game a killed entity stays through its dying animation and is removed about 20
		// ticks later; this stub removes it at once.
		m_7472_(source, 0, true);
		m_142687_(RemovalReason.KILLED);
	}

	protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}

	@Override
	public void m_8119_() {
		if (f_20916_ > 0) f_20916_--;
		f_20911_ = false;
		effects.values().removeIf(e -> !e.tick());
		if (m_6147_() && f_19862_) m_20334_(m_20184_().f_82479_, Math.max(0.2, m_20184_().f_82480_), m_20184_().f_82481_);
		super.m_8119_();
	}
}
