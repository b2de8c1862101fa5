/*
 * Checks what loading registers: the yrka:yrka entity type as a MONSTER 0.6 wide and 0.8 high, a
 * spawn egg for that type with two colours, the yrka:yrkasound sound event, and the attribute
 * values a new Yrka starts with.
 */
package net.mcreator.yrka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import net.mcreator.yrka.entity.YrkaEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.ForgeRegistries;

class LoadTest {
	@Test
	void loadingRegistersTypeEggSoundAndAttributes() {
		// Touching Host.LOADER runs Host's static initializer, which loads the mod, so the
		// registries hold the Yrka entries before the lookups below.
		Host.LOADER.getClass();
		EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("yrka", "yrka"));
		assertEquals(MobCategory.MONSTER, type.m_20674_());
		assertEquals(0.6f, type.getDimensions().width());
		assertEquals(0.8f, type.getDimensions().height());
		ForgeSpawnEggItem egg = (ForgeSpawnEggItem) ForgeRegistries.ITEMS.getValue(new ResourceLocation("yrka", "yrka_spawn_egg"));
		assertSame(type, egg.getEntityType());
		assertEquals(-6710887, egg.getColor(0));
		assertEquals(-10066330, egg.getColor(1));
		assertEquals("yrka:yrkasound", ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("yrka", "yrkasound")).getLocation().toString());

		YrkaEntity yrka = (YrkaEntity) type.m_20615_(Host.flatWorld().m_129783_());
		assertEquals(150.0f, yrka.m_21233_());
		assertEquals(150.0f, yrka.m_21223_());
		assertEquals(0.26, yrka.m_21133_(Attributes.f_22279_), 1e-9);
		assertEquals(256.0, yrka.m_21133_(Attributes.f_22277_));
	}
}
