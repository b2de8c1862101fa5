package net.mcreator.yrka.entity;
import java.util.EnumSet;

import net.mcreator.yrka.init.YrkaModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.network.NetworkHooks;

public class YrkaEntity extends Monster {

	public enum AiAction {
		DEFAULT, ATTACK_PLAYER, ATTACK_VILLAGER, FLEE, BURN_TREE, BURN_HOUSE, BURN_VILLAGER, BURN_MULTIPLE, SEEK_AND_BREAK_DOOR, FLANK, BREAK_PILLAR
	}

	/**
	 * currentAction selects which goal may run. Each goal resets it to DEFAULT when it stops, but
	 * only if it still holds that goal's own action.
	 */
	public AiAction currentAction = AiAction.DEFAULT;
	public boolean isWaitingForAi = false;
	public BlockPos savedTreePos = null;
	/**
	 * This field is shared by the SEEK_AND_BREAK_DOOR, BURN_MULTIPLE and BURN_HOUSE goals, and
	 * each of them nulls it when it stops.
	 */
	public BlockPos savedHousePos = null;

	class SeekAndBreakDoorGoal extends Goal {
		private final YrkaEntity entity;
		private int stuckTimer = 0;
		private int breakProgress = 0;

		public SeekAndBreakDoorGoal(YrkaEntity entity) {
			this.entity = entity;
			this.m_7021_(EnumSet.of(Flag.MOVE));
		}

		@Override
		public boolean m_8036_() {
			return entity.currentAction == AiAction.SEEK_AND_BREAK_DOOR && entity.savedHousePos != null;
		}

		@Override
		public void m_8056_() {
			this.stuckTimer = 0;
			this.breakProgress = 0;
			if (entity.savedHousePos != null) {
				entity.m_21573_().m_26519_(entity.savedHousePos.m_123341_(), entity.savedHousePos.m_123342_(), entity.savedHousePos.m_123343_(), 1.5);
			}
		}

		@Override
		public boolean m_8045_() {
			if (entity.currentAction != AiAction.SEEK_AND_BREAK_DOOR || entity.savedHousePos == null || this.stuckTimer >= 300) return false;
			// stuckTimer is 0 on the first check, so a reachable Player target cancels the detour
			// at once. After that the reachability test reruns only every 40 ticks.
			if (this.stuckTimer % 40 == 0 && entity.m_5448_() instanceof Player && entity.canPathReachTarget(entity.m_5448_())) return false;
			return true;
		}

		@Override
		public void m_8041_() {
			if (entity.currentAction == AiAction.SEEK_AND_BREAK_DOOR) entity.currentAction = AiAction.DEFAULT;
			// The same call as line 98, but with -1 for the abandoned position. The null check
			// skips it when a break already succeeded.
			if (entity.savedHousePos != null) entity.m_9236_().m_6801_(entity.m_19879_(), entity.savedHousePos, -1);
			entity.savedHousePos = null;
		}

		@Override
		public void m_8037_() {
			this.stuckTimer++;
			if (entity.savedHousePos != null) {
				if (entity.m_20238_(Vec3.m_82512_(entity.savedHousePos)) < 20.25) {
					entity.m_21573_().m_26573_();
					entity.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);
					
					BlockState state = entity.m_9236_().m_8055_(entity.savedHousePos);
					boolean isGlass = state.m_204336_(net.minecraftforge.common.Tags.Blocks.GLASS) || state.m_204336_(net.minecraftforge.common.Tags.Blocks.GLASS_PANES);
					boolean isWood = state.m_204336_(net.minecraft.tags.BlockTags.f_13090_) || state.m_204336_(net.minecraft.tags.BlockTags.f_13106_) || state.m_204336_(net.minecraft.tags.BlockTags.f_13095_) || state.m_204336_(net.minecraft.tags.BlockTags.f_13098_) || state.m_204336_(net.minecraft.tags.BlockTags.f_13036_);
					
					// Glass is tested first, so a block matching both glass and wood tags takes 3
					// ticks. breakProgress only advances while within range, but stuckTimer also
					// counts walking time, so the 300-tick cap covers both.
					int breakTime = isGlass ? 3 : (isWood ? 10 : 20);
					
					// Play breaking sound effect
					if (this.stuckTimer % 10 == 0) {
						if (state.m_204336_(net.minecraft.tags.BlockTags.f_13095_)) {
							entity.m_9236_().m_5594_(null, entity.savedHousePos, net.minecraft.sounds.SoundEvents.f_12599_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, 1.0F);
						} else {
							entity.m_9236_().m_5594_(null, entity.savedHousePos, state.m_60827_().m_56778_(), net.minecraft.sounds.SoundSource.BLOCKS, 1.0F, 0.8F);
						}
					}
					
					breakProgress++;
					// This scales progress to 0..10. Glass (3 ticks) gives 3, 6, then 10. Wood (10
					// ticks) gives 1 per tick. Other blocks (20 ticks) give 5, so 10 progress
					// ticks read as 5.
					int progressInt = (int)((float)breakProgress / breakTime * 10.0F);
					entity.m_9236_().m_6801_(entity.m_19879_(), entity.savedHousePos, progressInt);
					
					if (breakProgress >= breakTime) {
						// Door break breaking sound
						if (state.m_204336_(net.minecraft.tags.BlockTags.f_13095_)) {
							entity.m_9236_().m_5594_(null, entity.savedHousePos, net.minecraft.sounds.SoundEvents.f_12601_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, 1.0F);
						}
						
						// This is called before m_46961_, so the block is still in the world at
						// savedHousePos when it runs.
						entity.collectBrokenBlock(entity.savedHousePos);
						entity.m_9236_().m_46961_(entity.savedHousePos, false);
						YrkaEntity.this.broadcastToAdmins("§c[AI Spell] Yrka smashed through!");
						YrkaEntity.this.recordAction("SEEK_AND_BREAK_DOOR", "SUCCESS: obstacle smashed");
						
						// Setting ATTACK_PLAYER here means m_8041_ later leaves the action alone,
						// because it only resets to DEFAULT while the action is still
						// SEEK_AND_BREAK_DOOR. It also skips the -1 call, because savedHousePos is
						// nulled just below.
						entity.currentAction = AiAction.ATTACK_PLAYER;
						if (entity.m_5448_() != null) entity.m_21573_().m_5624_(entity.m_5448_(), 1.3);
						entity.savedHousePos = null;
					}
				} else {
					// The move order is reissued only when m_26571_ reports true, not every tick
					// while approaching.
					if (entity.m_21573_().m_26571_()) {
						entity.m_21573_().m_26519_(entity.savedHousePos.m_123341_(), entity.savedHousePos.m_123342_(), entity.savedHousePos.m_123343_(), 1.5);
					}
				}
			}
		}
	}

	class BurnMultipleGoal extends Goal {
		private final YrkaEntity entity;
		private int stuckTimer = 0;

		public BurnMultipleGoal(YrkaEntity entity) {
			this.entity = entity;
			this.m_7021_(EnumSet.of(Flag.MOVE));
		}

		@Override
		public boolean m_8036_() {
			return entity.currentAction == AiAction.BURN_MULTIPLE && entity.savedHousePos != null;
		}

		@Override
		public void m_8056_() {
			this.stuckTimer = 0;
			if (entity.savedHousePos != null) {
				entity.m_21573_().m_26519_(entity.savedHousePos.m_123341_(), entity.savedHousePos.m_123342_(), entity.savedHousePos.m_123343_(), 1.5);
			}
		}

		@Override
		public boolean m_8045_() {
			return entity.currentAction == AiAction.BURN_MULTIPLE && entity.savedHousePos != null && this.stuckTimer < 150;
		}

		@Override
		public void m_8041_() {
			if (entity.currentAction == AiAction.BURN_MULTIPLE) entity.currentAction = AiAction.DEFAULT;
			entity.savedHousePos = null;
		}

		@Override
		public void m_8037_() {
			this.stuckTimer++;
			if (entity.savedHousePos != null) {
				if (entity.m_20238_(Vec3.m_82512_(entity.savedHousePos)) < 25.0) {
					int firesPlaced = 0;
					// This gives 2 plus m_188503_(2) fires at most. The scan covers 7×6×7 = 294
					// positions around the target and stops as soon as the cap is reached.
					int maxFires = 2 + entity.f_19796_.m_188503_(2);
					BlockPos tPos = entity.savedHousePos;
					Iterable<BlockPos> positions = net.minecraft.core.BlockPos.m_121940_(tPos.m_7918_(-3, -2, -3), tPos.m_7918_(3, 3, 3));
					for (BlockPos pos : positions) {
						if (firesPlaced >= maxFires) break;
						// A position is kept only if it is air or passes m_247087_. A fire is then
						// placed only if the block below matches one of the two tags or passes
						// m_60804_.
						if (!entity.m_9236_().m_8055_(pos).m_60795_() && !entity.m_9236_().m_8055_(pos).m_247087_()) continue;
						BlockPos below = pos.m_7495_();
						if (entity.m_9236_().m_8055_(below).m_204336_(net.minecraft.tags.BlockTags.f_13090_) || entity.m_9236_().m_8055_(below).m_204336_(net.minecraft.tags.BlockTags.f_13106_) || entity.m_9236_().m_8055_(below).m_60804_(entity.m_9236_(), below)) {
							entity.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);
							entity.m_9236_().m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11942_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, entity.m_217043_().m_188501_() * 0.4F + 0.8F);
							entity.m_9236_().m_46597_(pos, net.minecraft.world.level.block.Blocks.f_50083_.m_49966_());
							firesPlaced++;
						}
					}
					if (firesPlaced > 0) {
						YrkaEntity.this.broadcastToAdmins("§c[AI Spell] Yrka lit " + firesPlaced + " fires!");
						YrkaEntity.this.recordAction("BURN_MULTIPLE", "SUCCESS: lit " + firesPlaced + " fires");
					} else {
						YrkaEntity.this.broadcastToAdmins("§e[AI Spell] Yrka couldn't find spots to burn.");
						YrkaEntity.this.recordAction("BURN_MULTIPLE", "FAILED: no spots to burn");
					}
					// Burning is one-shot on arrival. The action is cleared whether or not any
					// fire was lit, so a failed scan is not retried.
					entity.currentAction = AiAction.DEFAULT;
					entity.savedHousePos = null;
					return;
				} else if (entity.m_21573_().m_26571_()) {
					entity.m_21573_().m_26519_(entity.savedHousePos.m_123341_(), entity.savedHousePos.m_123342_(), entity.savedHousePos.m_123343_(), 1.5);
				}
			}
		}
	}

	class BurnHouseGoal extends Goal {
		private final YrkaEntity entity;
		private int stuckTimer = 0;

		public BurnHouseGoal(YrkaEntity entity) {
			this.entity = entity;
			this.m_7021_(EnumSet.of(Flag.MOVE));
		}

		@Override
		public boolean m_8036_() {
			return entity.currentAction == AiAction.BURN_HOUSE && entity.savedHousePos != null;
		}

		@Override
		public void m_8056_() {
			this.stuckTimer = 0;
			if (entity.savedHousePos != null) {
				entity.m_21573_().m_26519_(entity.savedHousePos.m_123341_(), entity.savedHousePos.m_123342_(), entity.savedHousePos.m_123343_(), 1.5);
			}
		}

		@Override
		public boolean m_8045_() {
			// stuckTimer counts every tick, including walking, so the goal gives up 150 ticks
			// after m_8056_ even if the position is never reached.
			return entity.currentAction == AiAction.BURN_HOUSE && entity.savedHousePos != null && this.stuckTimer < 150;
		}

		@Override
		public void m_8041_() {
			if (entity.currentAction == AiAction.BURN_HOUSE) entity.currentAction = AiAction.DEFAULT;
			entity.savedHousePos = null;
		}

		@Override
		public void m_8037_() {
			this.stuckTimer++;
			if (entity.savedHousePos != null) {
				if (entity.m_20238_(Vec3.m_82512_(entity.savedHousePos)) < 16.0) {
					BlockPos tPos = entity.savedHousePos;
					// Only the first side with an empty m_60812_ shape gets fire, in array order.
					// At most one fire is placed per run.
					BlockPos[] sides = {tPos.m_122012_(), tPos.m_122019_(), tPos.m_122029_(), tPos.m_122024_(), tPos.m_7495_(), tPos.m_7494_()};
					boolean placedFire = false;
					for (BlockPos side : sides) {
						if (entity.m_9236_().m_8055_(side).m_60812_(entity.m_9236_(), side).m_83281_()) {
							entity.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);
							entity.m_9236_().m_5594_(null, side, net.minecraft.sounds.SoundEvents.f_11942_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, entity.m_217043_().m_188501_() * 0.4F + 0.8F);
							entity.m_9236_().m_46597_(side, net.minecraft.world.level.block.Blocks.f_50083_.m_49966_());
							placedFire = true;
							break;
						}
					}
					if (placedFire) {
						YrkaEntity.this.broadcastToAdmins("§c[AI Spell] Yrka burned a house!");
						YrkaEntity.this.recordAction("BURN_HOUSE", "SUCCESS");
					} else {
						YrkaEntity.this.broadcastToAdmins("§e[AI Spell] Yrka failed to burn house.");
						YrkaEntity.this.recordAction("BURN_HOUSE", "FAILED: no space");
					}
					entity.currentAction = AiAction.DEFAULT;
					entity.savedHousePos = null;
					return;
				} else if (entity.m_21573_().m_26571_()) {
					entity.m_21573_().m_26519_(entity.savedHousePos.m_123341_(), entity.savedHousePos.m_123342_(), entity.savedHousePos.m_123343_(), 1.5);
				}
			}
		}
	}

	class BurnTreeGoal extends Goal {
		private final YrkaEntity entity;
		private int stuckTimer = 0;

		public BurnTreeGoal(YrkaEntity entity) {
			this.entity = entity;
			this.m_7021_(EnumSet.of(Flag.MOVE));
		}

		@Override
		public boolean m_8036_() {
			return entity.currentAction == AiAction.BURN_TREE && entity.savedTreePos != null;
		}

		@Override
		public void m_8056_() {
			this.stuckTimer = 0;
			if (entity.savedTreePos != null) {
				entity.m_21573_().m_26519_(entity.savedTreePos.m_123341_(), entity.savedTreePos.m_123342_(), entity.savedTreePos.m_123343_(), 1.5);
			}
		}

		@Override
		public boolean m_8045_() {
			// The limit is 100 ticks, shorter than the 150 used by the house goals.
			return entity.currentAction == AiAction.BURN_TREE && entity.savedTreePos != null && this.stuckTimer < 100;
		}

		@Override
		public void m_8041_() {
			if (entity.currentAction == AiAction.BURN_TREE) entity.currentAction = AiAction.DEFAULT;
			entity.savedTreePos = null;
		}

		@Override
		public void m_8037_() {
			this.stuckTimer++;
			if (entity.savedTreePos != null) {
				if (entity.m_20238_(Vec3.m_82512_(entity.savedTreePos)) < 16.0) {
					BlockPos tPos = entity.savedTreePos;
					// Same offsets as the house list, but m_7494_ comes first here instead of
					// last.
					BlockPos[] sides = {tPos.m_7494_(), tPos.m_122012_(), tPos.m_122019_(), tPos.m_122029_(), tPos.m_122024_(), tPos.m_7495_()};
					boolean placedFire = false;
					for (BlockPos side : sides) {
						if (entity.m_9236_().m_8055_(side).m_60812_(entity.m_9236_(), side).m_83281_()) {
							entity.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);
							entity.m_9236_().m_5594_(null, side, net.minecraft.sounds.SoundEvents.f_11942_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, entity.m_217043_().m_188501_() * 0.4F + 0.8F);
							entity.m_9236_().m_46597_(side, net.minecraft.world.level.block.Blocks.f_50083_.m_49966_());
							placedFire = true;
							break;
						}
					}
					if (placedFire) {
						YrkaEntity.this.broadcastToAdmins("§c[AI Spell] Yrka burned the target block!");
						YrkaEntity.this.recordAction("BURN_TREE", "SUCCESS");
					} else {
						YrkaEntity.this.broadcastToAdmins("§e[AI Spell] Yrka failed to place fire (no space).");
						YrkaEntity.this.recordAction("BURN_TREE", "FAILED: no space");
					}
					entity.currentAction = AiAction.DEFAULT;
					entity.savedTreePos = null;
					return;
				} else if (entity.m_21573_().m_26571_()) {
					entity.m_21573_().m_26519_(entity.savedTreePos.m_123341_(), entity.savedTreePos.m_123342_(), entity.savedTreePos.m_123343_(), 1.5);
				}
			}
		}
	}

	class AiTargetGoal<T extends LivingEntity> extends net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<T> {
		private final AiAction req;

		public AiTargetGoal(YrkaEntity mob, Class<T> clazz, AiAction req) {
			super(mob, clazz, false);
			this.req = req;
		}

		@Override
		public boolean m_8036_() {
			YrkaEntity yrka = (YrkaEntity) this.f_26135_;
			// While the entity waits for AI or has no action, every AiTargetGoal may pick targets.
			// Otherwise only the one whose req equals currentAction may.
			if (yrka.isWaitingForAi || yrka.currentAction == AiAction.DEFAULT) {
				return super.m_8036_();
			}
			return yrka.currentAction == this.req && super.m_8036_();
		}
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_().m_22268_(Attributes.f_22279_, (double) 0.26)
				.m_22268_(Attributes.f_22276_, 150).m_22268_(Attributes.f_22281_, 6)
				.m_22268_(Attributes.f_22282_, 1).m_22268_(Attributes.f_22278_, 0.6)
				.m_22268_(Attributes.f_22277_, 256)
				.m_22268_(ForgeMod.SWIM_SPEED.get(), 3.0);
	}

	public static void init() {
		// The PEACEFUL check comes first in the && chain, so on that difficulty the other two
		// spawn checks never run.
		SpawnPlacements.m_21754_(YrkaModEntities.YRKA.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, world, reason, pos, random) -> world.m_46791_() != Difficulty.PEACEFUL && Monster.m_219009_(world, pos, random) && Mob.m_217057_(entityType, world, reason, pos, random));
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
