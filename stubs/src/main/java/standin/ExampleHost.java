// The example host: a stand-in that does the game's part for one night, for trying the mod (not the game).
// It loads the mod as a client, builds a small flat world and lets one survival player live the night, printing what he receives.
// It is built before the mod, so it finds Yrka by her registered entity type and reads her current action by name.
package standin;

import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Plays one night for the mod. It starts AiServer and points the mod at it through the yrka.ai.url
 * property, loads the mod, and builds a flat world with a plank house, a villager and a tree. It
 * then ticks until night and tries sleeping up to 30 times until Yrka appears. After letting her
 * act, it sends "!logs" and "come here, please", renders her and prints her state. show prints
 * each new message Steve receives once, with § codes stripped, and seen marks how far it has
 * printed.
 */
public class ExampleHost {
	private static MinecraftServer server;
	private static ServerPlayer steve;
	private static EntityType<?> yrkaType;
	private static int seen;

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void main(String[] args) throws Exception {
		AiServer ai = AiServer.start();
		System.setProperty("yrka.ai.url", ai.url());
		ModLoader loader = ModLoader.load(Dist.CLIENT);
		yrkaType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("yrka", "yrka"));
		server = new MinecraftServer(Files.createTempDirectory("yrka-world"));
		ServerLevel level = server.m_129783_();
		fill(level, -48, 62, -48, 47, 62, 47, Blocks.f_50493_);
		fill(level, -48, 63, -48, 47, 63, 47, Blocks.f_50440_);
		fill(level, 6, 64, -3, 12, 67, 3, Blocks.OAK_PLANKS);
		fill(level, 7, 64, -2, 11, 66, 2, Blocks.f_50016_);
		fill(level, 6, 64, 0, 6, 65, 0, Blocks.OAK_DOOR);
		fill(level, 9, 65, -3, 9, 65, -3, Blocks.GLASS);
		fill(level, 9, 65, 3, 9, 65, 3, Blocks.GLASS);
		fill(level, -8, 66, -8, -4, 67, -4, Blocks.OAK_LEAVES);
		fill(level, -6, 64, -6, -6, 67, -6, Blocks.OAK_LOG);
		Villager villager = EntityType.VILLAGER.m_20615_(level);
		villager.m_7678_(9.5, 64, 0.5, 0, 0);
		level.m_7967_(villager);
		steve = server.addPlayer("Steve", 0.5, 64, 0.5);
		System.out.println("Steve stands outside a plank house with a door, glass windows and a villager in it, beside an oak tree. The day passes...");
		while (level.m_46461_()) server.tick();
		System.out.println("Night falls (day time " + level.m_46468_() + ").");

		for (int i = 1; i <= 30; i++) {
			Player.BedSleepingProblem problem = steve.trySleep();
			steve.stopSleeping();
			System.out.println("Steve tries to sleep: " + (problem == null ? "he falls asleep, and wakes up" : "refused (" + problem + ")"));
			show();
			if (yrka(level) != null) break;
			ticks(20, () -> yrka(level) != null);
		}
		LivingEntity yrka = yrka(level);
		if (yrka != null) System.out.printf("Yrka has spawned at %.1f %.1f %.1f%n", yrka.m_20185_(), yrka.m_20186_(), yrka.m_20189_());

		System.out.println("The world ticks while she acts...");
		ticks(600, () -> steve.m_21223_() < steve.m_21233_());
		System.out.println("Steve's health: " + steve.m_21223_());

		System.out.println("Steve types: !logs");
		server.chat(steve, "!logs");
		show();
		System.out.println("Steve types: come here, please");
		int asked = seen;
		server.chat(steve, "come here, please");
		ticks(300, () -> steve.messages.subList(asked, steve.messages.size()).stream().anyMatch(m -> m.getString().contains("<Yrka>")));
		ticks(20, () -> false);

		yrka = yrka(level);
		if (yrka != null) {
			PoseStack pose = new PoseStack();
			loader.renderer((EntityType) yrkaType).render(yrka, 0f, 0f, 0f, pose, new VertexConsumer() {});
			System.out.println("Yrka rendered through the registered renderer: " + pose.cubes + " cubes drawn.");
			System.out.printf("Yrka is at %.1f %.1f %.1f, action %s, health %.1f%n", yrka.m_20185_(), yrka.m_20186_(), yrka.m_20189_(),
					yrka.getClass().getField("currentAction").get(yrka), yrka.m_21223_());
		} else System.out.println("Yrka is gone from the world.");
		ai.stop();
		System.exit(0);
	}

	private static void fill(ServerLevel level, int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
		for (BlockPos p : BlockPos.m_121940_(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1))) level.m_46597_(p, block.m_49966_());
	}

	private static LivingEntity yrka(ServerLevel level) {
		List<LivingEntity> found = level.m_45976_(LivingEntity.class, new AABB(-200, -64, -200, 200, 320, 200));
		return found.stream().filter(e -> e.m_6095_() == yrkaType).findFirst().orElse(null);
	}

	/** Ticks the world up to n times at the game's pace, 20 a second, so the AI's replies come back in as many ticks as in the game. */
	private static void ticks(int n, BooleanSupplier stop) throws InterruptedException {
		for (int i = 0; i < n && !stop.getAsBoolean(); i++) {
			server.tick();
			show();
			Thread.sleep(50);
		}
	}

	private static void show() {
		for (; seen < steve.messages.size(); seen++) System.out.println("  [Steve sees] " + steve.messages.get(seen).getString().replaceAll("§.", ""));
	}
}
