package net.mcreator.yrka;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.yrka.entity.YrkaEntity;
import net.mcreator.yrka.init.YrkaModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "yrka")
public class Spawn {

	/**
	 * Each server level counts its own END ticks, so every level reaches its 100th tick whatever
	 * the number of levels.
	 */
	private static final Map<ServerLevel, Integer> tickCounter = new WeakHashMap<>();

	@SubscribeEvent
	public static void onPlayerSleep(PlayerSleepInBedEvent event) {
		Player player = event.getEntity();
		if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

		// Есть ли Yrka рядом
		int radius = 64;
		List<YrkaEntity> nearbyYrkas = serverLevel.m_45976_(
				YrkaEntity.class,
				player.m_20191_().m_82400_(radius)
		);

		if (!nearbyYrkas.isEmpty()) {
			// Yrka рядом -> нельзя спать
			event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
			player.m_5661_(
					Component.m_237113_("§4She is somewhere nearby. §cYou cannot fall asleep."),
					true
			);
			return;
		}

		// Yrka не рядом -> работает обычная бессонница
		long gameTime   = serverLevel.m_46468_();
		long worldDay   = gameTime / 24000L;
		// A player with no entry defaults to 0, so the check below never blocks them. Entries are
		// overwritten, never removed.
		long insomniaTo = insomniaUntil.getOrDefault(player.m_20148_(), 0L);

		if (insomniaTo > gameTime) {
			// кулдаун бессонницы
			event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
			player.m_5661_(
					Component.m_237113_("§4Insomnia... §cYou won't be able to fall asleep until morning."),
					true
			);
			return;
		}

		// 1/3 шанс, что игрок не сможет уснуть до утра и подтянется яrka
		if (serverLevel.f_46441_.m_188503_(3) == 0) {
			// Insomnia lasts until the start of the next 24000-tick day. For example, gameTime
			// 30000 gives worldDay 1, so sleep is blocked until 48000.
			long nextMorning = (worldDay + 1L) * 24000L;
			insomniaUntil.put(player.m_20148_(), nextMorning);

			event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
			player.m_5661_(
					Component.m_237113_("§4Insomnia... §cYou won't fall asleep until morning. She is already coming."),
					true
			);

			// если уже есть Yrka -> больше не спавним
			if (yrkaExists(serverLevel)) return;

			// если сейчас действует кулдаун
			if (!YrkaEntity.canSpawnAfterCooldown(serverLevel)) return;

			// Иначе найдём точку на поверхности и заспавним Yrka
			double angle = serverLevel.f_46441_.m_188500_() * Math.PI * 2;
			// The distance is 20 to 35 blocks. The cast below truncates toward zero.
			int dist = 20 + serverLevel.f_46441_.m_188503_(16);

			int x = player.m_20183_().m_123341_() + (int) (Math.cos(angle) * dist);
			int z = player.m_20183_().m_123343_() + (int) (Math.sin(angle) * dist);
			// The y of 0 is only a placeholder, because the heightmap query supplies the surface
			// height.
			BlockPos pos = serverLevel.m_5452_(
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					new BlockPos(x, 0, z)
			);

			spawnYrka(serverLevel, pos);
		}
	}

	// рандомный спавн возле игроков
	@SubscribeEvent
	public static void onLevelTick(TickEvent.LevelTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		if (!(event.level instanceof ServerLevel serverLevel)) return;

		// ИГНОРИРУЕМ СПОКОЙНЫЙ РЕЖИМ
		if (serverLevel.m_46791_() == Difficulty.PEACEFUL) return;

		// Only every 100th counted tick of this level goes on to the checks below.
		if (tickCounter.merge(serverLevel, 1, Integer::sum) % 100 != 0) return;          // ~5 сек
		if (yrkaExists(serverLevel)) return;         // уже есть Yrka в этом мире
		if (!YrkaEntity.canSpawnAfterCooldown(serverLevel)) return;

		for (ServerPlayer player : serverLevel.m_6907_()) {
			if (player.m_7500_() || player.m_5833_()) continue;

			// Рандомный спавн сначала, потом кусты
			long worldDay = serverLevel.m_46468_() / 24_000L;

			// Ночь: 1/6 шанс
			if (!serverLevel.m_46461_() && serverLevel.f_46441_.m_188503_(6) == 0) {
				double angle = serverLevel.f_46441_.m_188500_() * Math.PI * 2;
				int dist = 20 + serverLevel.f_46441_.m_188503_(16);

				int x = player.m_20183_().m_123341_() + (int) (Math.cos(angle) * dist);
				int z = player.m_20183_().m_123343_() + (int) (Math.sin(angle) * dist);
				BlockPos pos = serverLevel.m_5452_(
						Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
						new BlockPos(x, 0, z)
				);
				spawnYrka(serverLevel, pos);
				// At most one spawn happens per check, so players later in the list are not tried
				// this time.
				return;
			}

			// Кусты только с worldDay >= 1, шанс 1/4
			if (worldDay >= 1L && serverLevel.f_46441_.m_188503_(4) == 0) {
				BlockPos nearBush = findBushNear(serverLevel, player.m_20183_());
				if (nearBush != null) {
					spawnYrka(serverLevel, nearBush);
					return;
				}
			}
		}
	}

	// чат с Yrka
	@SubscribeEvent
	public static void onChat(ServerChatEvent event) {
		ServerPlayer player = event.getPlayer();
		if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

		String msg = event.getMessage().getString().trim();

		// дебаг-команда может всегда включать и выключать логи
		if (msg.equalsIgnoreCase("!logs") || msg.equalsIgnoreCase("!логи")) {
			YrkaEntity.debugLogsEnabled = !YrkaEntity.debugLogsEnabled;
			player.m_213846_(
					Component.m_237113_(
							YrkaEntity.debugLogsEnabled
									? "§a[Yrka] Debug logs ENABLED. Type !logs again to turn them off."
									: "§7[Yrka] Debug logs DISABLED."
					)
			);
			// чтобы это не ушло в «обычный» чат
			event.setCanceled(true);
			return;
		}

		// лог: сам факт, что мы в серверном обработчике чата
		if (YrkaEntity.debugLogsEnabled) {
			player.m_213846_(Component.m_237113_("§8[Chat] The message reached Yrka's handler."));
		}

		// Ищем живую Yrka в этом измерении
		List<? extends YrkaEntity> yrkas = serverLevel.m_143280_(
				EntityTypeTest.m_156916_(YrkaEntity.class),
				e -> e.m_6084_()
		);

		if (yrkas.isEmpty()) {
			// Нет Yrka -> выйти
			if (YrkaEntity.debugLogsEnabled) {
				player.m_213846_(Component.m_237113_("§8[Chat] Yrka did not reply: there is no living Yrka in this dimension."));
			}
			return;
		}

		// If there are several, only the first one in the list receives the message.
		YrkaEntity yrka = yrkas.get(0);

		// передаём сообщение в Yrka
		yrka.onPlayerChat(player, msg);
	}

	// до какого игрового времени игрок не может уснуть
	private static final Map<UUID, Long> insomniaUntil = new HashMap<>();

	private static boolean yrkaExists(ServerLevel level) {
		// This counts any Yrka present, unlike onChat, which keeps only those passing the
		// e.m_6084_() filter.
		return !level.m_143280_(EntityTypeTest.m_156916_(YrkaEntity.class), e -> true).isEmpty();
	}

	private static BlockPos findBushNear(ServerLevel level, BlockPos center) {
		int attempts = 30;
		for (int i = 0; i < attempts; i++) {
			// Each axis offset is 8 to 24 with a random sign, so a candidate is never within 7
			// blocks of the player on either axis.
			int dx = 8 + level.f_46441_.m_188503_(17);
			int dz = 8 + level.f_46441_.m_188503_(17);
			if (level.f_46441_.m_188499_()) dx = -dx;
			if (level.f_46441_.m_188499_()) dz = -dz;

			BlockPos ground = level.m_5452_(
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					center.m_7918_(dx, 0, dz)
			);

			// Both the ground block and the one above it are tested.
			for (BlockPos p : new BlockPos[]{ground, ground.m_7494_()}) {
				var state = level.m_8055_(p);
				if (state.m_204336_(BlockTags.f_13035_)
						|| state.m_60713_(Blocks.f_50359_)
						|| state.m_60713_(Blocks.f_50034_)
						|| state.m_60713_(Blocks.f_50035_)
						|| state.m_60713_(Blocks.f_50360_)
						|| state.m_60713_(Blocks.f_50685_)) {
					// The ground position is returned even when only the block above matched.
					return ground;
				}
			}
		}
		// After 30 misses this returns null, and the caller skips the spawn.
		return null;
	}

	private static void spawnYrka(ServerLevel level, BlockPos pos) {
		// финальная страховка на кулдаун
		if (!YrkaEntity.canSpawnAfterCooldown(level)) return;

		YrkaEntity yrka = YrkaModEntities.YRKA.get().m_20615_(level);
		// Creation can yield null, and in that case nothing is spawned.
		if (yrka != null) {
			yrka.m_7678_(
					pos.m_123341_() + 0.5,
					pos.m_123342_(),
					pos.m_123343_() + 0.5,
					level.f_46441_.m_188501_() * 360f,
					0f
			);
			yrka.m_21530_();
			level.m_7967_(yrka);
		}
	}
}
