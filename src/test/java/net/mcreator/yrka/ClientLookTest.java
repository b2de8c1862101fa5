/*
 * Checks the client side. The renderer registered for the Yrka type uses a Modelrake model,
 * rendering sets its two left legs to opposite angles and passes 51 cubes, and the first sound
 * listed for yrkasound in sounds.json exists as an .ogg resource.
 */
package net.mcreator.yrka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.yrka.client.model.Modelrake;
import net.mcreator.yrka.client.renderer.YrkaRenderer;
import net.mcreator.yrka.entity.YrkaEntity;
import net.mcreator.yrka.init.YrkaModEntities;

class ClientLookTest {
	@Test
	void registeredRendererBuildsModelrakeSwingsLegsAndDrawsEveryPart() throws Exception {
		YrkaRenderer renderer = (YrkaRenderer) Host.LOADER.renderer(YrkaModEntities.YRKA.get());
		Modelrake<YrkaEntity> model = renderer.m_7200_();
		YrkaEntity yrka = YrkaModEntities.YRKA.get().m_20615_(Host.flatWorld().m_129783_());

		PoseStack pose = new PoseStack();
		// pose.cubes ends up holding the number of cubes that rendering passed through the model's
		// parts.
		renderer.render(yrka, 0.4f, 0.5f, 0f, pose, new VertexConsumer() {});
		assertTrue(model.left_leg.f_104203_ < 0);
		// left_leg2 must mirror left_leg: the same angle with the opposite sign, to within 1e-6.
		assertEquals(-model.left_leg.f_104203_, model.left_leg2.f_104203_, 1e-6);
		assertEquals(51, pose.cubes);

		JsonObject sounds = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/assets/yrka/sounds.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		String sound = sounds.getAsJsonObject("yrkasound").getAsJsonArray("sounds").get(0).getAsString();
		// A name such as "yrka:foo" maps to /assets/yrka/sounds/foo.ogg, because the namespace
		// before the colon is dropped. A name without a colon gives indexOf -1, so substring(0)
		// keeps it whole.
		assertNotNull(getClass().getResource("/assets/yrka/sounds/" + sound.substring(sound.indexOf(':') + 1) + ".ogg"));
	}
}
