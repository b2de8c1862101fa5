package net.mcreator.yrka.entity;
import java.net.http.HttpClient;
import java.time.Duration;
import java.util.List;

import net.mcreator.yrka.init.YrkaModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.BreakDoorGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PlayMessages;

public class YrkaEntity extends Monster {

	public enum AiAction {
		DEFAULT,
		ATTACK_PLAYER,
		ATTACK_VILLAGER,
		FLEE,
		BURN_TREE,
		BURN_HOUSE,
		BURN_VILLAGER,
		BURN_MULTIPLE,
		SEEK_AND_BREAK_DOOR,

		FLANK, // yan/arka tarafa geç saldır
		BREAK_PILLAR // zemini kır, aşağıdaki bloklarla kulle yap
	}

	// ====== BEYIN DURUMLARI ======
	public enum BrainState {
		IDLE, // yolda dolaş, etrafı izle
		STALKING, // oyuncuya gizlice yaklaş
		HUNTING, // oyuncuyu aktif takip et
		SIEGE, // ev/yapı yakıyor veya kırıyor
		COMBAT, // direkt dövüş
		RETREAT, // kaç, iyileş
		RAGE, // çok hasar aldı, kör savaş
		TRICK // ilginç bir hareket yap (atla, şaşırt)
	}

	/**
	 * One client is shared by all instances, with a 10-second connect timeout.
	 */
	private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

	// Tek Yrka var, spam yapmayalım
	private static volatile long lastGlobalRequestMs = 0L;

	public static boolean debugLogsEnabled = false;

	public AiAction currentAction = AiAction.DEFAULT;
	private BrainState brainState = BrainState.IDLE;
	private BrainState lastBrainState = BrainState.IDLE;
	private long ambushUntilTick = 0;
	private long nextTrickTick = 0;
	private String lastEvent = "Spawned";

	private long lastAiPoll = 0;
	private long lastEmergencyPoll = 0;
	public boolean isWaitingForAi = false;
	private int recentAttackersCount = 0;
	private long lastAttackerReset = 0;

	public BlockPos savedTreePos = null;
	public BlockPos savedHousePos = null;

	// ====== KARAR ZEKASI (WORLD MODEL) ======
	private BlockPos lastPlayerPos = null; // oyuncu hareket edip etmediğini takip et

	// Öğrenme: Yrka son birkaç aksiyonu ve sonucunu tutar
	private final java.util.LinkedList<String> actionHistory = new java.util.LinkedList<>();
	private final java.util.Map<java.util.UUID, Integer> grudges = new java.util.HashMap<>();
	private String lastActionResult = "NONE";
	private String lastPrompt = "";

	// ====== YRKA'NIN DÜNYA HAFIZASI ======
	// Yrka öğrendiği şeyleri buraya kaydeder
	private final java.util.Map<String, BlockPos> terrainMemory = new java.util.HashMap<>();
	private long nextMechanismUseTick = 0; // Mekanizma spam koruması

	// ====== OYUNCU DAVRANIŞ ANALİZİ ======
	// Son oyuncu konumları - örüntü takibi için
	private final java.util.LinkedList<Vec3> targetTrack = new java.util.LinkedList<>();
	private String detectedPattern = ""; // "circling", "fleeing", "camping" vb.

	// ====== BLOK TOPLAMA ======
	public int blockInventory = 0; // toplanan blok sayısı
	private BlockPos lastOwnPos = null; // stuck detection
	private int stuckTicks = 0; // takıldığını anla

	// Rage modu
	private boolean rageActivated = false;
	private long nextRocketJumpTick = 0;
	private long noFallDamageUntilTick = 0;
	private long nextBowShotTick = 0;
	private long nextRodPullTick = 0;
	private long nextTntIgniteTick = 0;
	private long tntFleeUntilTick = 0;
	private BlockPos tntFleePos = null;

	// Aksiyon geçmişi: action -> [success_count, fail_count]
	private final java.util.Map<String, int[]> actionStats = new java.util.HashMap<>();

	// Oyuncuya özel alışkanlık öğrenme
	private final java.util.Map<java.util.UUID, java.util.Map<String, Integer>> playerHabits = new java.util.HashMap<>();

	// ====== UZUN DÖNEM HAFIZA (Cross-death learning) ======
	private static final java.util.LinkedList<String> LESSONS = new java.util.LinkedList<>();

	// Aktif bir taktik planı varsa: sıradaki adımlar (multi-step)
	private final java.util.LinkedList<String> tacticQueue = new java.util.LinkedList<>();

	// Öğrenme algoritması: her dersi oylar. Başarıyla döndürüldükçe +1.
	private static final java.util.Map<String, Integer> lessonScore = new java.util.HashMap<>();

	// Bir saldırı/sorgu sırasında AI'a gönderilen derslerin listesi.
	// Başarı olduğunda bu dersler için skor artar. recordAction'dan kontrol edilir.
	private List<String> lastPromptLessons = new java.util.LinkedList<>();

	// Son ölüm/yenilgi raporu: bir sonraki Yrka'nın startup dersine eklenir
	private static String lastBattleReport = "";

	// İstatistik: oyuncu başına aksiyon bazlı başarı/başarısızlık oranı
	private static final java.util.Map<java.util.UUID, java.util.Map<String, int[]>> playerActionStats = new java.util.HashMap<>();

	// Hafıza decay: son decay'den bu yana geçen oyun tick'i
	private long lastDecayGameTime = 0;

	// Zincir öğrenme: başarılı aksiyon dizisi - combo olarak kaydedilir
	// Örn: "PILLAR_ATTACK -> MOB_FLOOD -> FAKE_RETREAT" başarılıysa bu combo'yu öğren
	private static final java.util.Map<String, Integer> comboStats = new java.util.HashMap<>();
	private final java.util.LinkedList<String> currentComboSteps = new java.util.LinkedList<>();

	private static boolean memoryFileLoaded = false;

	// Self-analysis için zamanlayıcı
	private long nextSelfAnalysisTick = 0;

	private boolean spawnSoundPlayed = false;

	/**
	 * Öldürüldükten sonra aynı dünyada tekrar doğması için bekleme süresi (tick).
	 * 20 tick = 1 saniye. 1200 tick = 60 saniye.
	 */
	public static final long RESPAWN_COOLDOWN_TICKS = 1200L;

	/**
	 * Starting one full cooldown in the past lets the first spawn pass right away: at game time 0,
	 * 0 - (-1200) = 1200, which meets the >= 1200 test.
	 */
	private static long lastYrkaGoneGameTime = -RESPAWN_COOLDOWN_TICKS;

	public YrkaEntity(PlayMessages.SpawnEntity packet, Level world) {
		// The packet is not read; construction goes through the registered type.
		this(YrkaModEntities.YRKA.get(), world);
	}

	public YrkaEntity(EntityType<YrkaEntity> type, Level world) {
		super(type, world);
		m_21530_();

		if (m_21573_() instanceof GroundPathNavigation nav) {
			nav.m_26477_(true);
			nav.m_7008_(true);
		}

		// Ateşten kaçın:
		m_21441_(BlockPathTypes.DANGER_FIRE, 8.0f);
		m_21441_(BlockPathTypes.DAMAGE_FIRE, -1.0f);

		// Trapdoor'lardan geçebilsin
		m_21441_(BlockPathTypes.TRAPDOOR, 0.0f);

		// Suya girmekten çekinmesin
		m_21441_(BlockPathTypes.WATER, 0.0f);

		// Boyutları yenile
		m_6210_();

		// The static flag is set before loading, so memory is read at most once per process, even
		// if loadWorldMemory throws.
		if (!world.m_5776_() && !memoryFileLoaded) {
			memoryFileLoaded = true;
			loadWorldMemory(); // disk'ten yükle
		}
	}

	@Override
	public EntityDimensions m_6972_(Pose pose) {
		// The pose is ignored, so the size is the same in every pose.
		return EntityDimensions.m_20395_(0.6f, 0.8f);
	}

	@Override
	protected float m_6431_(Pose pose, EntityDimensions size) {
		// This is a constant 0.55 for every pose, below the 0.8 height.
		return 0.55f;
	}

	@Override
	public boolean m_6063_() {
		return false;
	}

	@Override
	public boolean m_142535_(float distance, float multiplier, DamageSource source) {
		// Rocket jump fazında fall damage yok
		if (this.m_9236_().m_46467_() < noFallDamageUntilTick)
			return false;
		return super.m_142535_(distance, multiplier, source);
	}

	@Override
	public boolean m_6147_() {
		// Gerçek ladder bloğu üzerindeysek tırman
		if (this.m_9236_().m_8055_(this.m_20183_())
				.m_204336_(BlockTags.f_13082_)) {
			return true;
		}
		// Yan duvar varsa ve hedef yukarıdaysa veya kaçıyorsa tırman
		if (!this.f_19862_) return false;
		LivingEntity climbTarget = this.m_5448_();
		// The target must be more than one block higher, not exactly one.
		if (climbTarget != null && climbTarget.m_20186_() > this.m_20186_() + 1) return true;
		if (this.currentAction == AiAction.FLEE) return true;
		return false;
	}

	@Override
	public boolean m_142582_(Entity entity) {
		// Oyuncuyu her zaman görebilir
		if (entity instanceof Player) return true;
		return super.m_142582_(entity);
	}
	/**
	 * Yrka öldükten sonra bu dünyada tekrar doğabilsin mi?
	 * Öldükten sonra 1200 tick (= 60 saniye) bekle.
	 */
	public static boolean canSpawnAfterCooldown(Level level) {
		// The timestamp is static, so one death sets the cooldown for every level in the process;
		// the level only supplies the current time.
		return level.m_46467_() - lastYrkaGoneGameTime >= RESPAWN_COOLDOWN_TICKS;
	}

	/**
	 * Doğmadan kalan süreyi döner (debug/komut için).
	 */
	public static long getRespawnCooldownLeftTicks(Level level) {
		// Example: gone at tick 5000, now 5300, so 1200 - 300 = 900 ticks left. Once the cooldown
		// is over the result would go negative, so it is clamped to 0.
		long left = RESPAWN_COOLDOWN_TICKS - (level.m_46467_() - lastYrkaGoneGameTime);
		return Math.max(0, left);
	}

	@Override
	public void m_142687_(net.minecraft.world.entity.Entity.RemovalReason reason) {
		// Only KILLED and DISCARDED start the cooldown and save memory; any other removal reason
		// leaves both untouched.
		if (!this.m_9236_().m_5776_()
				&& (reason == Entity.RemovalReason.KILLED || reason == Entity.RemovalReason.DISCARDED)) {
			lastYrkaGoneGameTime = this.m_9236_().m_46467_();
			saveWorldMemory();
		}
		super.m_142687_(reason);
	}

	@Override
	protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
		super.m_7472_(source, looting, recentlyHit);
		// blockInventory is reset so the same blocks cannot be dropped twice.
		if (!this.m_9236_().m_5776_() && blockInventory > 0) {
			ItemStack stack = new ItemStack(Items.f_42329_, blockInventory);
			this.m_19983_(stack);
			broadcastToAdmins("§6[AI] Yrka dropped " + blockInventory + " mined blocks on death!");
			blockInventory = 0;
		}
	}

	@Override
	protected void m_8099_() {
		this.f_21345_.m_25352_(0, new FloatGoal(this));
		this.f_21345_.m_25352_(0, new OpenDoorGoal(this, true));

		this.f_21345_.m_25352_(1, new BurnTreeGoal(this));
		this.f_21345_.m_25352_(1, new BurnHouseGoal(this));
		this.f_21345_.m_25352_(1, new BurnMultipleGoal(this));
		this.f_21345_.m_25352_(1, new SeekAndBreakDoorGoal(this));

		this.f_21345_.m_25352_(1, new BreakPillarGoal(this));
		this.f_21345_.m_25352_(2, new FlankGoal(this));

		// Kaç

		this.f_21345_.m_25352_(2, new AvoidEntityGoal<>(this, Player.class, 24f, 1.8, 2.0,
				e -> this.currentAction == AiAction.FLEE

		));
		this.f_21345_.m_25352_(3, new BreakDoorGoal(this, e -> this.currentAction != AiAction.FLEE));
		this.f_21345_.m_25352_(3, new DigToTargetGoal(this));
		this.f_21345_.m_25352_(4, new InterceptGoal(this));
		this.f_21345_.m_25352_(4, new LeapAcrossGapGoal(this));
		this.f_21345_.m_25352_(5, new MeleeAttackGoal(this, 1.35D, false));

		// Topla & inşa et
		this.f_21345_.m_25352_(3, new BuildUpGoal(this));
		this.f_21345_.m_25352_(6, new KillAnimalGoal(this));
		this.f_21345_.m_25352_(6, new RaidFarmGoal(this));
		this.f_21345_.m_25352_(6, new GatherBlocksGoal(this));
		this.f_21345_.m_25352_(6, new RandomStrollGoal(this, 1.0D));
		this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

		this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
		// These three share priority 2, and each fires only for its own action, except while
		// waiting or in DEFAULT, when all of them can.
		this.f_21346_.m_25352_(2, new AiTargetGoal<>(this, Player.class, AiAction.ATTACK_PLAYER));
		this.f_21346_.m_25352_(2, new AiTargetGoal<>(this, Player.class, AiAction.FLANK));
		this.f_21346_.m_25352_(2, new AiTargetGoal<>(this, Player.class, AiAction.BREAK_PILLAR));
		this.f_21346_.m_25352_(3, new AiTargetGoal<>(this, Villager.class, AiAction.ATTACK_VILLAGER));
		this.f_21346_.m_25352_(3, new AiTargetGoal<>(this, Villager.class, AiAction.BURN_VILLAGER));
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {

		// Kendi patlamamız hasar vermesin
		if (source.m_269533_(DamageTypeTags.f_268415_) && source.m_7639_() == this) {
			return false;
		}

		lastEvent = "Hit by " + source.m_19385_();
		// This counts every hit, not just hits from players.
		recentAttackersCount++;
		if (source.m_7639_() instanceof Player attacker) {
			grudges.merge(attacker.m_20148_(), 1, Integer::sum);
			// Oyuncuyla ilişkiyi düşür - her saldırıda -3
			changeFriendship(attacker, -3);
		}

		// Öfkeli tepki: yakından vuran oyuncuyu hedef al
		if (source.m_7639_() instanceof Player p) {
			// 36.0 is a squared distance, so this means within 6 blocks. These health checks read
			// health before this hit lands, because super runs last.
			if (!p.m_7500_() && !p.m_5833_()
					&& this.m_20280_(p) < 36.0 // 6 blok içindeyse
					&& this.m_21223_() > this.m_21233_() * 0.3f
					&& this.currentAction != AiAction.FLEE) {
				this.m_6710_(p);
				this.currentAction = AiAction.ATTACK_PLAYER;
			}
		}

		// HP %25'in altına düştü mü: oyuncudan uzağa sıçra
		if (source.m_7639_() instanceof Player p && this.m_21223_() < this.m_21233_() * 0.25f) {
			Vec3 away = this.m_20182_().m_82546_(p.m_20182_()).m_82541_();
			this.m_20334_(away.f_82479_ * 1.1, 0.4, away.f_82481_ * 1.1);
		}

		// Vurulunca (140 tick arayla) yeni plan iste
		long now = this.m_9236_().m_46467_();
		// The hit path and the attack path share lastEmergencyPoll, so together they ask for a new
		// plan at most once per more than 140 ticks.
		if (!isWaitingForAi && now - lastEmergencyPoll > 140) {
			lastEmergencyPoll = now;
			this.requestAi();
		}
		return super.m_6469_(source, amount);
	}

	@Override
	public boolean m_7327_(Entity target) {
		lastEvent = "Hit " + target.m_6095_().m_20676_().getString();
		if (target instanceof Player player) {
			// Korkut: oyuncuya kısa etkiler ver
			player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0));
			player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
		}
		if (currentAction == AiAction.BURN_VILLAGER) {
			target.m_20254_(10);
			this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11942_, SoundSource.HOSTILE, 1.0f,
					this.m_217043_().m_188501_() * 0.4f + 0.8f);
		}
		// Saldırınca da (140 tick arayla) yeni plan iste
		long now = this.m_9236_().m_46467_();
		if (!isWaitingForAi && now - lastEmergencyPoll > 140) {
			lastEmergencyPoll = now;
			this.requestAi();
		}
		boolean didHit = super.m_7327_(target);
		// Hedef öldüyse kazandıran hamleyi ders olarak kaydet
		if (didHit && target instanceof Player p && !p.m_6084_()) {
			addLesson("[VICTORY] killed player " + p.m_7755_().getString()
					+ " - winning move: " + lastActionResult);
			saveWorldMemory();
		}
		return didHit;
	}

	@Override
	public void m_6667_(DamageSource source) {
		// Ölüm öncesi battle raporu hazırla - bir sonraki Yrka bundan okuyacak
		if (!this.m_9236_().m_5776_()) {
			StringBuilder rb = new StringBuilder();
			rb.append("previous Yrka was KILLED by ");
			if (source.m_7639_() instanceof Player dp) {
				rb.append("player \"").append(dp.m_7755_().getString()).append("\" using ")
						.append(dp.m_21205_().m_41619_() ? "bare hands" : dp.m_21205_().m_41720_().toString());
			} else {
				rb.append(source.m_19385_());
			}
			rb.append(". Her last actions: ").append(actionHistory.isEmpty() ? "none" : String.join("; ", actionHistory));
			rb.append(". Do NOT repeat what failed - counter this weapon and this tactic!");
			// This is static and overwritten on every death, so only the most recent report
			// survives.
			lastBattleReport = rb.toString();
			saveWorldMemory(); // anında disk'e yaz
			broadcastToAdmins("§d[Memory] Battle report recorded for the next Yrka");
		}

		super.m_6667_(source);
	}

	// ====== SONUÇ KAYDI + ÖĞRENME ======
	private void recordAction(String action, String result) {
		// The history keeps only the last 5 entries, which also limits the battle report.
		actionHistory.addLast(action + " -> " + result);
		while (actionHistory.size() > 5)
			actionHistory.removeFirst();
		lastActionResult = action + ": " + result;

		// Başarı/başarısızlık say - uzun vadeli öğrenme
		int[] stat = actionStats.computeIfAbsent(action, k -> new int[2]);
		// Results starting with neither SUCCESS nor FAILED enter the history but change no counts.
		if (result.startsWith("SUCCESS"))
			stat[0]++;
		else if (result.startsWith("FAILED"))
			stat[1]++;

		// Oyuncuya özel istatistik
		if (this.m_5448_() instanceof Player statTarget) {
			// Per-player stats are kept only while the current target is a Player. The map is
			// static, so it is shared by every instance.
			int[] ps = playerActionStats.computeIfAbsent(statTarget.m_20148_(), k -> new java.util.HashMap<>())
					.computeIfAbsent(action, k -> new int[2]);
			if (result.startsWith("SUCCESS"))
				ps[0]++;
			else if (result.startsWith("FAILED"))
				ps[1]++;
		}

		// Ders skorlaması: başarı olunca bu saldırı sırasında prompta gönderilen
		// dersleri 1 puan artır. Başarısızlıkla puan artmaz.
		if (result.startsWith("SUCCESS")) {
			// Each lesson gets one point per success, and a lesson listed twice gets two.
			for (String l : lastPromptLessons) lessonScore.merge(l, 1, Integer::sum);
		}

		// Combo öğrenme: başarılı aksiyonlar dizisi kaydet
		if (result.startsWith("SUCCESS") && currentComboSteps.size() >= 2) {
			// Kuyruk boşken (multi-step plan bitti) combo kaydet
			boolean queueEmpty;
			// The lock keeps this read consistent with other code that holds the same lock on
			// tacticQueue.
			synchronized(tacticQueue) {
				queueEmpty = tacticQueue.isEmpty();
			}
			if (queueEmpty) {
				// Steps are cleared only when a combo is recorded; otherwise they keep piling up
				// across actions.
				comboStats.merge(String.join(" -> ", currentComboSteps), 1, Integer::sum);
				broadcastToAdmins("§d[Combo] Learned combo: " + String.join(" -> ", currentComboSteps));
				currentComboSteps.clear();
			}
		}
	}

	private void recordHabit(Player p, String habit) {
		playerHabits.computeIfAbsent(p.m_20148_(), k -> new java.util.HashMap<>())
				.merge(habit, 1, Integer::sum);
	}

	class AiTargetGoal<T extends LivingEntity> extends NearestAttackableTargetGoal<T> {
		private final AiAction req;

		public AiTargetGoal(YrkaEntity mob, Class<T> clazz, AiAction req) {
			super(mob, clazz, false);
			this.req = req;
		}

		@Override
		public boolean m_8036_() {
			// The constructor only accepts a YrkaEntity, so this cast holds.
			YrkaEntity yrka = (YrkaEntity) f_26135_;
			// Henüz AI cevabı gelmediyse veya nötr moddaysa her zaman saldır
			if (yrka.isWaitingForAi || yrka.currentAction == AiAction.DEFAULT)
				return super.m_8036_();
			// Otherwise only the goal whose required action matches the current action may start.
			return yrka.currentAction == req && super.m_8036_();
		}
	}

}
