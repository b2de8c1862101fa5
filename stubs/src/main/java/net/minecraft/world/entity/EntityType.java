// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

public class EntityType<T extends Entity> {
	public static final EntityType<LightningBolt> f_20465_ = Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0, 0).m_20712_("lightning_bolt");
	public static final EntityType<Zombie> f_20501_ = Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f).attributes(Monster::m_33035_).m_20712_("zombie");
	public static final EntityType<Villager> VILLAGER = Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6f, 1.95f).attributes(Mob::m_21552_).m_20712_("villager");
	public static final EntityType<IronGolem> IRON_GOLEM = Builder.<IronGolem>m_20704_(IronGolem::new, MobCategory.MISC).m_20699_(1.4f, 2.7f).attributes(() -> Mob.m_21552_().m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_, 100)).m_20712_("iron_golem");
	public static final EntityType<Animal> COW = Builder.<Animal>m_20704_(Animal::new, MobCategory.CREATURE).m_20699_(0.9f, 1.4f).attributes(() -> Mob.m_21552_().m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_, 10)).m_20712_("cow");
	public static final EntityType<Player> PLAYER = Builder.<Player>m_20704_(null, MobCategory.MISC).m_20699_(0.6f, 1.8f).attributes(LivingEntity::createLivingAttributes).m_20712_("player");
	public static final EntityType<Entity> MISC = Builder.<Entity>m_20704_(null, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20712_("misc");

	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	private final EntityFactory<T> factory;
	private final MobCategory category;
	private final EntityDimensions dimensions;
	private final BiFunction<PlayMessages.SpawnEntity, Level, T> clientFactory;
	private final Supplier<AttributeSupplier.Builder> vanillaAttributes;
	private final String name;

	private EntityType(Builder<T> b, String name) {
		factory = b.factory;
		category = b.category;
		dimensions = b.dimensions;
		clientFactory = b.clientFactory;
		vanillaAttributes = b.attributes;
		this.name = name;
	}

	/**
	 * The game's create also gives null when the type is not enabled by the level's feature flags;
	 * this stub has no such check and gives null only for a type built without a factory.
	 */
	public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }
	/**
	 * The game gives a translatable component made from the description id; this stub gives a
	 * literal of the bare name, such as "zombie".
	 */
	public Component m_20676_() { return Component.m_237113_(name); }
	public MobCategory m_20674_() { return category; }
	public EntityDimensions getDimensions() { return dimensions; }
	public BiFunction<PlayMessages.SpawnEntity, Level, T> getCustomClientFactory() { return clientFactory; }
	public Supplier<AttributeSupplier.Builder> getVanillaAttributes() { return vanillaAttributes; }

	@Override
	public String toString() { return name; }

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private final MobCategory category;
		private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6f, 1.8f);
		private BiFunction<PlayMessages.SpawnEntity, Level, T> clientFactory;
		private Supplier<AttributeSupplier.Builder> attributes;

		private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

		public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

		public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.m_20395_(width, height); return this; }

		public Builder<T> setCustomClientFactory(BiFunction<PlayMessages.SpawnEntity, Level, T> clientFactory) { this.clientFactory = clientFactory; return this; }

		Builder<T> attributes(Supplier<AttributeSupplier.Builder> attributes) { this.attributes = attributes; return this; }

		public EntityType<T> m_20712_(String name) { return new EntityType<>(this, name); }
	}
}
