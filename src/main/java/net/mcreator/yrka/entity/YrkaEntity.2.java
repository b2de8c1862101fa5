package net.mcreator.yrka.entity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

public class YrkaEntity extends Monster {

	public enum AiAction {
		DEFAULT, ATTACK_PLAYER, ATTACK_VILLAGER, FLEE,
		BURN_TREE, BURN_HOUSE, BURN_VILLAGER, BURN_MULTIPLE, SEEK_AND_BREAK_DOOR, FLANK, BREAK_PILLAR
	}

	public enum BrainState {
		IDLE, STALKING, HUNTING, SIEGE, COMBAT, RETREAT, RAGE, TRICK
	}

	public AiAction currentAction = AiAction.DEFAULT;
	private long lastAiPoll = 0L;
	public boolean isWaitingForAi = false;
	private int recentAttackersCount = 0;
	private long lastAttackerReset = 0L;
	public BlockPos savedHousePos = null;
	private BlockPos lastPlayerPos = null;

	// ===== PATTERN DETECTION =====
	private final java.util.LinkedList<Vec3> targetTrack = new java.util.LinkedList<>();
	private String detectedPattern = ""; // PLAYER_PILLARING_UP | PLAYER_DIGGING_DOWN | PLAYER_IN_WATER

	// ===== ANTI-STUCK =====
	private BlockPos lastOwnPos = null;
	private int stuckTicks = 0;

	// ===== ENRAGE (low HP) =====
	private boolean rageActivated = false;

	// ===== ROCKET JUMP (explosion jump) =====
	private long nextRocketJumpTick = 0L;
	private long noFallDamageUntilTick = 0L; // negate its own fall damage after rocket jump

	// ===== TNT TRAP AVOIDANCE =====
	private long nextTntIgniteTick = 0L;
	private long tntFleeUntilTick = 0L;
	private BlockPos tntFleePos = null;

	// ===== MEMORY & LEARNING =====
	private final java.util.Map<String, int[]> actionStats = new java.util.HashMap<>(); // action -> [success, fail]
	private final java.util.LinkedList<String> tacticQueue = new java.util.LinkedList<>();
	private static final java.util.Map<java.util.UUID, java.util.Map<String, int[]>> playerActionStats = new java.util.HashMap<>();
	private long lastDecayGameTime = 0L;
	private final java.util.LinkedList<String> currentComboSteps = new java.util.LinkedList<>();
	private long nextSelfAnalysisTick = 0L;

	// ===== SPAWN SOUND =====
	private boolean spawnSoundPlayed = false;

	// ===== CHAT ORDER (via admin chat) =====
	private long chatOrderUntilTick = 0L;
	private String chatOrderCmd = "";
	private BlockPos chatMovePos = null;

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (this.m_9236_().m_5776_())
			return;

		// currentTime drives the timers that must survive across ticks (decay, attacker reset, AI
		// poll, chat orders), while f_19797_ drives the modulo cadences. Each stored deadline must
		// be compared against the same clock that set it.
		long currentTime = this.m_9236_().m_46467_();

		// ===== TRICK AI: local brain every 10 ticks =====
		if (this.f_19797_ % 10 == 0)
			runLocalBrain();

		// ===== MEMORY DECAY: every game day (24000 ticks) older statistics weigh less -
		// re-learning =====
		if (lastDecayGameTime == 0L)
			lastDecayGameTime = currentTime;
		if (currentTime - lastDecayGameTime >= 24000L) {
			lastDecayGameTime = currentTime;
			actionStats.values().forEach(s -> {
				// Truncating after scaling makes small counts fall fast: 5 becomes 4, 3 becomes 2,
				// and 1 becomes 0 after a single day. Counts can never go negative, and a count of
				// zero stays zero.
				s[0] = (int) (s[0] * 0.8f);
				s[1] = (int) (s[1] * 0.8f);
			});
			// playerActionStats is static, so this map is shared by every instance of this class,
			// and the scaling here acts on all of it.
			playerActionStats.values().forEach(m -> m.values().forEach(s -> {
				s[0] = (int) (s[0] * 0.8f);
				s[1] = (int) (s[1] * 0.8f);
			}));
			broadcastToAdmins("§d[Memory] A game day has passed - old statistics have decayed (x0.8)");
		}

		// ===== SELF-ANALYSIS: every 6000 ticks (= 5 min) - what works, what doesn't
		// =====
		if (this.f_19797_ >= nextSelfAnalysisTick && !actionStats.isEmpty()) {
			// The deadline uses f_19797_, not currentTime. Since it starts at 0, the first
			// analysis runs on the first tick where any action has been recorded.
			nextSelfAnalysisTick = this.f_19797_ + 6000;
			requestSelfAnalysis();
		}

		// ===== TERRAIN SCAN: every 20 ticks remembers the terrain around it =====
		if (this.f_19797_ % 20 == 0)
			scanAndRememberTerrain();

		// ===== INTERACT WITH MECHANISMS: uses nearby mechanisms =====
		if (this.f_19797_ % 5 == 0)
			interactNearbyMechanisms();

		// ===== SPAWN SOUND: once when spawned =====
		if (!spawnSoundPlayed) {
			spawnSoundPlayed = true;
			this.m_9236_().m_5594_(null, this.m_20183_(),
					SoundEvent.m_262824_(new ResourceLocation("yrka", "yrkasound")),
					SoundSource.HOSTILE, 3.0F, 1.0F);
		}

		// ===== ENRAGE: low HP -> faster & stronger =====
		if (!rageActivated && this.m_21223_() < this.m_21233_() * 0.3f) {
			// The flag is set once and never cleared, so healing back above 30% keeps the effects.
			// With 100 max health the trigger is below 30.
			rageActivated = true;
			this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 999999, 1)); // Speed II
			this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 999999, 1)); // Strength II
			broadcastToAdmins("§4[AI] YRKA IS ENRAGED! Speed and damage up!");
			net.minecraft.world.entity.player.Player angryAt = this.m_9236_().m_45930_(this, 32.0);
			if (angryAt != null)
				angryAt.m_213846_(Component.m_237113_("§4<Yrka> §cNow I am ENRAGED..."));
		}

		// ===== STRAFE: in melee she maneuvers to the side (not just blindly running
		// forward) =====
		if (this.m_5448_() instanceof net.minecraft.world.entity.player.Player strafeTarget) {
			double dist = this.m_20280_(strafeTarget);
			if (dist < 25.0 && this.m_20096_()) {
				if (this.f_19797_ % 20 == 0 && (strafeTarget.f_20911_ || isLookingAtMe(strafeTarget))
						&& this.f_19796_.m_188499_()) {
					Vec3 toMe = this.m_20182_().m_82546_(strafeTarget.m_20182_());
					// (-z, 0, x) is perpendicular to the horizontal part of toMe, so the push is
					// sideways relative to the target, never toward it.
					Vec3 side = new Vec3(-toMe.f_82481_, 0.0D, toMe.f_82479_).m_82541_()
							.m_82490_(this.f_19796_.m_188499_() ? 0.6D : -0.6D);
					this.m_20256_(this.m_20184_().m_82520_(side.f_82479_, 0.25D, side.f_82481_));
				}
				// Low HP and just hurt -> jump back away from the target
				if (this.m_21223_() < this.m_21233_() * 0.5f && this.f_20916_ > 0 && this.f_19797_ % 20 == 10) {
					Vec3 back = this.m_20182_().m_82546_(strafeTarget.m_20182_()).m_82541_();
					this.m_20334_(back.f_82479_ * 0.8D, 0.3D, back.f_82481_ * 0.8D);
					if (!this.m_21023_(MobEffects.f_19605_))
						this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 0)); // short Regeneration
				}
			}
		}

		// ===== ARROW DODGE: arrow near it -> quick dodge sideways
		// =====
		// (once per 5 ticks - scanning the surroundings for arrows every tick is
		// expensive)
		if (this.f_19797_ % 5 == 0 && this.m_20096_() && this.currentAction != AiAction.FLEE) {
			List<net.minecraft.world.entity.projectile.AbstractArrow> nearArrows = this.m_9236_().m_45976_(
					net.minecraft.world.entity.projectile.AbstractArrow.class,
					this.m_20191_().m_82400_(6.0D));
			if (!nearArrows.isEmpty()) {
				net.minecraft.world.entity.projectile.AbstractArrow arrow = nearArrows.get(0);
				Vec3 away = this.m_20182_().m_82546_(arrow.m_20182_()).m_82541_();
				Vec3 side = new Vec3(-away.f_82481_, 0.0D, away.f_82479_).m_82541_()
						.m_82490_(this.f_19796_.m_188499_() ? 0.8D : -0.8D);
				this.m_20256_(this.m_20184_().m_82520_(side.f_82479_, 0.35D, side.f_82481_));
				setBrainState(BrainState.COMBAT);
			}
		}

		// ===== FIRE ESCAPE: if burning (or standing in fire), walk to the nearest safe
		// block =====
		if (this.f_19797_ % 5 == 0 && (this.m_6060_()
				|| this.m_9236_().m_8055_(this.m_20183_()).m_60713_(net.minecraft.world.level.block.Blocks.f_50083_))) {
			// Searches a 5 x 2 x 5 box (50 cells) around the feet and paths to the first cell that
			// is free and not fire, with a non-empty, non-fire block below. Only the first match
			// is used.
			for (BlockPos esc : BlockPos.m_121940_(this.m_20183_().m_7918_(-2, 0, -2),
					this.m_20183_().m_7918_(2, 1, 2))) {
				if (this.m_9236_().m_8055_(esc).m_60795_()
						&& !this.m_9236_().m_8055_(esc.m_7495_()).m_60795_()
						&& !this.m_9236_().m_8055_(esc).m_60713_(net.minecraft.world.level.block.Blocks.f_50083_)
						&& !this.m_9236_().m_8055_(esc.m_7495_())
								.m_60713_(net.minecraft.world.level.block.Blocks.f_50083_)) {
					this.m_21573_().m_26519_(esc.m_123341_() + 0.5D, esc.m_123342_(), esc.m_123343_() + 0.5D, 1.6D);
					break;
				}
			}
		}

		// ===== SWIMMING CHASE: in water she swims straight at the target =====
		if (this.m_20069_() && this.m_5448_() != null && this.f_19797_ % 2 == 0) {
			// Upward swim components are replaced by a fixed 0.06 lift, while downward ones are
			// damped to 4%.
			Vec3 swim = this.m_5448_().m_20182_().m_82546_(this.m_20182_()).m_82541_();
			this.m_20256_(this.m_20184_().m_82520_(
					swim.f_82479_ * 0.08D,
					swim.f_82480_ > 0.0D ? 0.06D : swim.f_82480_ * 0.04D,
					swim.f_82481_ * 0.08D
			));
		}

		// ===== LAVA PIT: fills a narrow lava trap pit nearby with sand =====
		if (this.f_19797_ % 10 == 5 && this.m_5448_() != null) {
			scan:
			for (int dx = -3; dx <= 3; dx++) {
				for (int dz = -3; dz <= 3; dz++) {
					if (dx == 0 && dz == 0)
						continue;
					BlockPos top = this.m_20183_().m_7918_(dx, 0, dz);
					// A pit here is a cell with an empty shape whose lower neighbour is walled in
					// on all four horizontal sides, which is a one-block-wide shaft.
					if (this.m_9236_().m_8055_(top).m_60812_(this.m_9236_(), top).m_83281_()) {
						BlockPos inside = top.m_7495_();
						BlockPos[] walls = { inside.m_122012_(), inside.m_122019_(), inside.m_122029_(),
								inside.m_122024_() };
						boolean pit = true;
						for (BlockPos w : walls)
							if (this.m_9236_().m_8055_(w).m_60812_(this.m_9236_(), w).m_83281_()) {
								pit = false;
								break;
							}
						if (pit)
							for (int down = 1; down <= 5; down++) {
								BlockPos pos = top.m_6625_(down);
								BlockState state = this.m_9236_().m_8055_(pos);
								if (state.m_60713_(net.minecraft.world.level.block.Blocks.f_49991_)) {
									this.m_9236_().m_46597_(pos,
											net.minecraft.world.level.block.Blocks.f_49992_.m_49966_());
									this.m_6674_(InteractionHand.MAIN_HAND);
									this.m_9236_().m_5594_(null, pos, SoundEvents.f_12334_, SoundSource.HOSTILE,
											1.0F, 1.0F);
									if (this.f_19796_.m_188503_(3) == 0)
										broadcastToAdmins("§6[AI] Yrka is filling a lava trap with sand!");
									break scan;
								}
								// Lava is tested before this check, so a solid block stops the
								// descent only when there is no lava above it.
								if (!state.m_60812_(this.m_9236_(), pos).m_83281_())
									break;
							}
					}
				}
			}
		}

		// ===== TNT TRAP: TNT under a plate in front -> it steps back =====
		if (this.f_19797_ % 5 == 0) {
			if (this.m_9236_().m_46467_() < tntFleeUntilTick && tntFleePos != null) {
				// Flee target is 10 blocks straight away from the remembered TNT, measured from
				// the current position.
				Vec3 awayTnt = this.m_20182_().m_82546_(Vec3.m_82512_(tntFleePos)).m_82541_().m_82490_(10.0D);
				if (this.m_21573_().m_26571_())
					this.m_21573_().m_26519_(m_20185_() + awayTnt.f_82479_, m_20186_(),
							m_20189_() + awayTnt.f_82481_, 1.6D);
			} else {
				// Once the flee window has expired, the old TNT position is dropped before
				// scanning for a new trap.
				tntFleePos = null;
				Vec3 moveVec = this.m_20184_();
				Vec3 trapDir = new Vec3(moveVec.f_82479_, 0.0D, moveVec.f_82481_);
				// When nearly standing still, the heading falls back to the direction of the
				// target, so a trap between the two is still seen.
				if (trapDir.m_82553_() < 0.03D && this.m_5448_() != null)
					trapDir = new Vec3(this.m_5448_().m_20185_() - this.m_20185_(), 0.0D,
							this.m_5448_().m_20189_() - this.m_20189_());
				// This floor keeps a zero-length vector from being normalized.
				if (trapDir.m_82553_() > 0.01D) {
					trapDir = trapDir.m_82541_();
					scanTnt:
					for (int d = 1; d <= 2; d++)
						for (int y = -1; y <= 0; y++) {
							BlockPos ahead = BlockPos.m_274561_(
									m_20185_() + trapDir.f_82479_ * (double) d, m_20186_() + y,
									m_20189_() + trapDir.f_82481_ * (double) d);
							BlockPos trapTnt = findTntUnderPlate(ahead);
							if (trapTnt != null) {
								this.m_21573_().m_26573_();
								this.m_20334_(-trapDir.f_82479_ * 0.5D, 0.25D, -trapDir.f_82481_ * 0.5D);
								broadcastToAdmins("§6[AI] TNT trap ahead - Yrka won't step on the plate!");
								if (this.m_5448_() instanceof net.minecraft.world.entity.player.Player
										&& this.m_9236_().m_46467_() >= nextTntIgniteTick
										&& this.m_20238_(Vec3.m_82512_(trapTnt)) <= 20.25D)
									igniteTnt(trapTnt);
								// Only the first trap found among the 4 probed cells (2 distances,
								// 2 heights) is handled.
								break scanTnt;
							}
						}
				}
			}
		}

		// ===== BOAT TRAP: dismount and smash the boat =====
		if (this.m_20159_()) {
			// The vehicle is captured before the dismount call so it can still be damaged after
			// the link is gone.
			Entity vehicle = this.m_20202_();
			this.m_8127_(); // force-dismount
			if (vehicle instanceof net.minecraft.world.entity.vehicle.Boat boat) {
				boat.m_6469_(this.m_269291_().m_269333_(this), 100.0F);
				broadcastToAdmins("§5[AI] Yrka escaped a boat trap and smashed the boat!");
			}
		}

		// ===== COLUMN BREAK: breaks the first nearby column of this block, bottom-up =====
		if (this.f_19797_ % 10 == 0) {
			BlockPos base = this.m_20183_();
			for (BlockPos pos : BlockPos.m_121940_(base.m_7918_(-2, -1, -2), base.m_7918_(2, 2, 2))) {
				if (this.m_9236_().m_8055_(pos).m_60713_(net.minecraft.world.level.block.Blocks.f_50128_)) {
					BlockPos c = pos.m_7949_();
					while (this.m_9236_().m_8055_(c).m_60713_(net.minecraft.world.level.block.Blocks.f_50128_)) {
						this.m_9236_().m_46961_(c, false);
						c = c.m_7494_();
					}
					this.m_6674_(InteractionHand.MAIN_HAND);
					break;
				}
			}
		}

		// ===== SEEDS: destroys seed items lying close to it =====
		if (this.f_19797_ % 20 == 0) {
			for (net.minecraft.world.entity.item.ItemEntity seedItem : this.m_9236_().m_45976_(
					net.minecraft.world.entity.item.ItemEntity.class, this.m_20191_().m_82400_(2.0D))) {
				if (seedItem.m_32055_().m_204117_(net.minecraftforge.common.Tags.Items.SEEDS)) {
					this.m_9236_().m_5594_(null, seedItem.m_20183_(),
							SoundEvents.f_11912_, SoundSource.HOSTILE, 1.0F, 1.0F);
					seedItem.m_146870_();
				}
			}
		}

		// ===== IRON GOLEM TRICK: calms every golem that targets it within a radius =====
		if (this.f_19797_ % 20 == 0) {
			for (net.minecraft.world.entity.animal.IronGolem golem : this.m_9236_().m_45976_(
					net.minecraft.world.entity.animal.IronGolem.class, this.m_20191_().m_82400_(24.0D)))
				if (golem.m_5448_() == this)
					golem.m_6710_(null);
		}

		// ===== FRIENDSHIP: does not attack a friendly player unless just hurt =====
		if (this.f_19797_ % 20 == 0 && this.m_5448_() instanceof net.minecraft.world.entity.player.Player friendCheck) {
			if (isFriend(friendCheck) && this.f_20916_ <= 0)
				this.m_6710_(null);
		}

		// ===== DEFEND THE FRIEND: if she sees a mob after a friendly player, she attacks it =====
		if (this.f_19797_ % 20 == 10 && this.m_5448_() == null && this.currentAction != AiAction.FLEE) {
			for (net.minecraft.world.entity.monster.Monster mob : this.m_9236_().m_45976_(
					net.minecraft.world.entity.monster.Monster.class, this.m_20191_().m_82400_(16.0D))) {
				if (mob == this)
					continue;
				if (mob.m_5448_() instanceof net.minecraft.world.entity.player.Player defended && isFriend(defended)) {
					this.m_6710_(mob);
					broadcastToAdmins("§d[Friendship] Yrka is defending a friend from "
							+ mob.m_6095_().m_20676_().getString());
					break;
				}
			}
		}

		// ===== ROCKET JUMP: if the player is high up and she cannot reach them, she launches herself with her own explosion =====
		if (this.f_19797_ % 10 == 0 && this.m_20096_() && this.m_5448_() instanceof net.minecraft.world.entity.player.Player skyPrey
				&& this.m_9236_().m_46467_() >= nextRocketJumpTick) {
			double dy = skyPrey.m_20186_() - this.m_20186_();
			double dhx = skyPrey.m_20185_() - this.m_20185_();
			double dhz = skyPrey.m_20189_() - this.m_20189_();
			// 5-30 blocks higher, at most 4 blocks away horizontally, and no path to the target
			if (dy >= 5.0D && dy <= 30.0D && dhx * dhx + dhz * dhz <= 16.0D && !canPathReachTarget(skyPrey)) {
				// no ceiling right above it (it can be thrown freely)
				boolean clearAbove = true;
				// Checks every block from 2 above up to one past the height gap. With dy = 7.6
				// that is offsets 2 through 8. One blocked cell cancels the jump.
				for (int up = 2; up <= (int) dy + 1; up++)
					if (!this.m_9236_().m_8055_(this.m_20183_().m_6630_(up)).m_60812_(this.m_9236_(), this.m_20183_().m_6630_(up)).m_83281_()) {
						clearAbove = false;
						break;
					}
				if (clearAbove) {
					// 200 ticks is 10 seconds at 20 ticks per second. The fall-damage window set
					// on the next line lasts 120 ticks, or 6 seconds.
					nextRocketJumpTick = this.m_9236_().m_46467_() + 200L; // cooldown: once every 10 seconds
					noFallDamageUntilTick = this.m_9236_().m_46467_() + 120L;
					this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 2.5F,
							net.minecraft.world.level.Level.ExplosionInteraction.NONE);
					// Launch speed grows with the square root of the height gap. With dy = 5 it is
					// sqrt(0.22 * 8), about 1.33. The 2.6 cap takes over from about dy = 27.7, so
					// dy = 30 (sqrt 7.26, about 2.69) is clipped to 2.6.
					double vy = Math.min(Math.sqrt(0.22D * (dy + 3.0D)), 2.6D); // launch speed grows with height, capped
					// Horizontal push is 0.09 per block of offset. Since the offset is at most 4
					// blocks, this adds at most 0.36 sideways.
					this.m_20334_(dhx * 0.09D, vy, dhz * 0.09D);
					broadcastToAdmins("§5[AI] Yrka rocket-jumped on her own explosion! Height needed: " + (int) dy);
				}
			}
		}

		// ===== COMBAT RANGED: try a bow shot and a fishing rod pull =====
		if (this.f_19797_ % 20 == 0) {
			tryBowShot();
			tryRodPull();
		}

		if (this.m_5448_() instanceof net.minecraft.world.entity.player.Player p)
			this.lastPlayerPos = p.m_20183_();

		// ===== DETECT PLAYER PATTERN: pillar-building / digging down / in water =====
		if (this.f_19797_ % 10 == 0) {
			if (this.m_5448_() instanceof net.minecraft.world.entity.player.Player pl) {
				targetTrack.addLast(pl.m_20182_());
				// Capping at 10 samples keeps about 100 ticks of history.
				while (targetTrack.size() > 10)
					targetTrack.removeFirst();
				// The pattern is cleared before each new evaluation, so a stale pattern never
				// outlives the sample that found it.
				detectedPattern = "";
				if (targetTrack.size() >= 4) {
					// Samples are taken every 10 ticks, so comparing against the sample three
					// entries back measures about 30 ticks of movement. Rising more than 2 blocks
					// while moving under 1.5 blocks sideways counts as pillaring.
					Vec3 oldPos = targetTrack.get(targetTrack.size() - 4);
					Vec3 nowPos = targetTrack.getLast();
					double dy = nowPos.f_82480_ - oldPos.f_82480_;
					double dh = Math.hypot(nowPos.f_82479_ - oldPos.f_82479_, nowPos.f_82481_ - oldPos.f_82481_);
					if (dy > 2.0D && dh < 1.5D)
						detectedPattern = "PLAYER_PILLARING_UP";
					else if (dy < -2.0D && dh < 1.5D)
						detectedPattern = "PLAYER_DIGGING_DOWN";
					else if (pl.m_20069_())
						detectedPattern = "PLAYER_IN_WATER";
					// This runs inside the every-10-ticks block, so the extra % 100 check records
					// a habit on only every tenth sample.
					if (!detectedPattern.isEmpty() && this.f_19797_ % 100 == 0)
						recordHabit(pl, detectedPattern); // persistent memory: remembers the habits per player
				}
			} else {
				targetTrack.clear();
				detectedPattern = "";
			}
		}

		// ===== ANTI-STUCK: did not move for 3 seconds while navigating and has no path to the target -> break an obstacle =====
		if (!this.m_21573_().m_26571_()) {
			BlockPos now = this.m_20183_();
			// Counts ticks spent in the same block while navigating. More than 60 such ticks is 3
			// seconds.
			if (now.equals(lastOwnPos)) {
				stuckTicks++;
			} else {
				stuckTicks = 0;
				lastOwnPos = now;
			}
			if (stuckTicks > 60 && this.m_5448_() instanceof net.minecraft.world.entity.player.Player
					&& this.currentAction != AiAction.SEEK_AND_BREAK_DOOR && this.currentAction != AiAction.FLEE) {
				if (!canPathReachTarget(this.m_5448_())) {
					// The false variant is tried first. The true variant is only a fallback when
					// it finds nothing.
					BlockPos obstacle = findBreakableObstacle(false);
					if (obstacle == null)
						obstacle = findBreakableObstacle(true);
					if (obstacle != null) {
						this.savedHousePos = obstacle;
						this.currentAction = AiAction.SEEK_AND_BREAK_DOOR;
						broadcastToAdmins("§5[AI] Yrka is stuck, no path -> smashing the obstacle!");
					}
				}
				// Reset after every attempt, even when no obstacle is found, so the next try comes
				// 3 seconds later.
				stuckTicks = 0;
			}
		} else {
			stuckTicks = 0;
			lastOwnPos = this.m_20183_();
		}

		if ((this.currentAction == AiAction.BURN_TREE || this.currentAction == AiAction.BURN_HOUSE
				|| this.currentAction == AiAction.BURN_VILLAGER || this.currentAction == AiAction.BURN_MULTIPLE)
				&& this.m_21205_().m_41619_()) {
			this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42409_));
		} else if (this.currentAction != AiAction.BURN_TREE && this.currentAction != AiAction.BURN_HOUSE
				&& this.currentAction != AiAction.BURN_VILLAGER && this.currentAction != AiAction.BURN_MULTIPLE
				&& !this.m_21205_().m_41619_()) {
			// bow and rod stay in hand while there is a target
			boolean rangedItem = this.m_21205_().m_150930_(Items.f_42411_)
					|| this.m_21205_().m_150930_(Items.f_42523_);
			// A non-ranged item is always dropped here. A bow or rod is kept only while there is a
			// target.
			if (!rangedItem || this.m_5448_() == null)
				this.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
		}

		// recentAttackersCount covers a rolling window of just over 100 ticks.
		if (currentTime - this.lastAttackerReset > 100L) {
			this.recentAttackersCount = 0;
			this.lastAttackerReset = currentTime;
		}

		if (this.m_5448_() == null && this.currentAction != AiAction.FLEE
				&& this.currentAction != AiAction.BURN_TREE && this.currentAction != AiAction.BURN_HOUSE
				&& this.currentAction != AiAction.BURN_MULTIPLE && this.currentAction != AiAction.BREAK_PILLAR
				&& this.currentAction != AiAction.SEEK_AND_BREAK_DOOR) {
			if ((this.currentAction == AiAction.ATTACK_PLAYER || this.currentAction == AiAction.FLANK
					|| this.currentAction == AiAction.DEFAULT) && this.lastPlayerPos != null) {
				boolean foundWood = false;
				BlockPos targetDoor = null;
				BlockPos targetWindow = null;
				// The scan does not stop on a match, so targetDoor and targetWindow end up holding
				// the last match in iteration order. A window always wins over a door.
				for (BlockPos pos : BlockPos.m_121940_(this.lastPlayerPos.m_7918_(-3, -2, -3),
						this.lastPlayerPos.m_7918_(3, 3, 3))) {
					if (this.m_9236_().m_8055_(pos).m_204336_(net.minecraft.tags.BlockTags.f_13095_)) {
						targetDoor = pos.m_7949_();
						foundWood = true;
					} else if (this.m_9236_().m_8055_(pos).m_204336_(Tags.Blocks.GLASS)
							|| this.m_9236_().m_8055_(pos).m_204336_(Tags.Blocks.GLASS_PANES)) {
						targetWindow = pos.m_7949_();
						foundWood = true;
					} else if (this.m_9236_().m_8055_(pos).m_204336_(BlockTags.f_13090_)
							|| this.m_9236_().m_8055_(pos).m_204336_(BlockTags.f_13106_)) {
						foundWood = true;
					}
				}
				if (foundWood) {
					if (targetWindow != null) {
						this.savedHousePos = targetWindow;
						this.currentAction = AiAction.SEEK_AND_BREAK_DOOR;
						broadcastToAdmins("§5[AI Fallback] Target lost near structure! Breaking the window!");
					} else if (targetDoor != null && this.f_19796_.m_188499_()) {
						this.savedHousePos = targetDoor;
						this.currentAction = AiAction.SEEK_AND_BREAK_DOOR;
						broadcastToAdmins("§5[AI Fallback] Target lost near structure! Smashing door!");
					} else {
						this.savedHousePos = this.lastPlayerPos;
						this.currentAction = AiAction.BURN_MULTIPLE;
						broadcastToAdmins("§5[AI Fallback] Target lost near structure! Burning it down!");
					}
				} else {
					this.currentAction = AiAction.DEFAULT;
				}
			} else {
				this.currentAction = AiAction.DEFAULT;
			}
			// Cleared on every target-less pass, so the fallback runs at most once per lost player
			// position.
			this.lastPlayerPos = null;
		}

		// ===== CHAT ORDER FROM ADMIN CHAT: overrides the target and the current action =====
		if (currentTime < this.chatOrderUntilTick && this.f_19797_ % 20 == 0) {
			// interrupt the ongoing chase
			if (!"ATTACK_PLAYER".equals(chatOrderCmd) && m_5448_() != null && f_20916_ <= 0)
				m_6710_(null);
			// A null house result ends the order and is recorded as a success.
			if ("BREAK_HOUSE".equals(chatOrderCmd) && currentAction != AiAction.SEEK_AND_BREAK_DOOR && chatMovePos != null) {
				BlockPos hp = findHouseNear(chatMovePos);
				if (hp != null) {
					savedHousePos = hp;
					currentAction = AiAction.SEEK_AND_BREAK_DOOR;
				} else {
					chatOrderUntilTick = 0L;
					recordAction("CHAT_BREAK_HOUSE", "SUCCESS: house smashed");
				}
			} else if (("COME_TO_PLAYER".equals(chatOrderCmd) || "GO_TO_HOUSE".equals(chatOrderCmd)) && chatMovePos != null) {
				if (m_20183_().m_123331_(chatMovePos) < 9.0D) {
					chatOrderUntilTick = 0L;
					recordAction("CHAT_" + chatOrderCmd, "SUCCESS: arrived");
				} else if (m_21573_().m_26571_())
					m_21573_().m_26519_(chatMovePos.m_123341_(), chatMovePos.m_123342_(), chatMovePos.m_123343_(), 1.2D);
			}
		}

		// ===== TACTIC QUEUE: if the AI tactic had more steps, it works them off one by one =====
		if (currentAction == AiAction.DEFAULT && f_19797_ % 20 == 0 && currentTime >= chatOrderUntilTick) {
			String nextStep = null;
			// The queue is read under a lock on itself, so every other writer must lock the same
			// object.
			synchronized (tacticQueue) {
				if (!tacticQueue.isEmpty())
					nextStep = tacticQueue.removeFirst();
			}
			if (nextStep != null) {
				broadcastToAdmins("§d[AI Tactic] Executing next step: " + nextStep);
				applyAiDecision(nextStep, null);
				currentComboSteps.addLast(nextStep);
				// Only the three most recent steps are kept.
				while (currentComboSteps.size() > 3)
					currentComboSteps.removeFirst();
			}
		}

		// ===== TRACKER: when idle, heads toward the nearest player within 256 blocks =====
		if (this.f_19797_ % 100 == 0 && this.m_5448_() == null && this.currentAction == AiAction.DEFAULT) {
			Player prey = this.m_9236_().m_45930_(this, 256.0D);
			if (prey != null && !prey.m_7500_() && !prey.m_5833_()) {
				if (isFriend(prey)) {
					// friend: does not attack, helps instead
					if (this.m_20280_(prey) > 36.0D && this.m_21573_().m_26571_())
						this.m_21573_().m_26519_(prey.m_20185_(), prey.m_20186_(), prey.m_20189_(), 1.0D);
					if (this.m_20280_(prey) < 64.0D && prey.m_21223_() < prey.m_21233_() * 0.5f
							&& !prey.m_21023_(MobEffects.f_19605_)) {
						prey.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0));
						broadcastToAdmins("§d[Friendship] Yrka healed her friend " + prey.m_7755_().getString());
					}
				} else {
					// not a friend: remember the position and walk toward the player
					this.lastPlayerPos = prey.m_20183_();
					if (this.m_21573_().m_26571_())
						this.m_21573_().m_26519_(prey.m_20185_(), prey.m_20186_(), prey.m_20189_(), 1.0D);
				}
			}
		}

		// A new request is made only while isWaitingForAi is false and more than 400 ticks (20
		// seconds) have passed.
		if (!this.isWaitingForAi && currentTime - this.lastAiPoll > 400L) {
			this.lastAiPoll = currentTime;
			requestAi();
		}

		Player nearestPlayer = this.m_9236_().m_45930_(this, 100.0D);
		if (nearestPlayer != null && nearestPlayer.m_5803_()) {
			this.m_146870_();
		}

		// Every 200 ticks the entity is removed if no player is within 120 blocks.
		if (this.f_19797_ % 200 == 0) {
			if (this.m_9236_().m_45930_(this, 120.0D) == null) {
				this.m_146870_();
			}
		}
	}
}
