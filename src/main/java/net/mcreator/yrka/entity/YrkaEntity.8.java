package net.mcreator.yrka.entity;

import java.util.EnumSet;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

/**
 * Monster whose inner goals coordinate through currentAction and blockInventory, so a change in
 * one goal can block or release another.
 */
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
		FLANK,
		BREAK_PILLAR,
	}

	/**
	 * Gather and kill goals run only while this is DEFAULT. BreakPillarGoal sets BREAK_PILLAR
	 * itself and always puts ATTACK_PLAYER back on every way out.
	 */
	public AiAction currentAction = AiAction.DEFAULT;

	/**
	 * GatherBlocksGoal raises this until it reaches 8. BuildUpGoal lowers it but never below zero,
	 * and it places dirt even when this is already zero.
	 */
	public int blockInventory = 0;

	/**
	 * Tunnels toward a Player target once canPathReachTarget has failed on three checks in a row.
	 */
	class DigToTargetGoal extends Goal {
		private final YrkaEntity entity;
		private BlockPos digPos = null;
		private int digProgress = 0;
		private int timer = 0;
		private int noPathChecks = 0;

		public DigToTargetGoal(YrkaEntity entity) {
			this.entity = entity;
			this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
		}

		@Override
		public boolean m_8036_() {
			// Checks run only when f_19797_ is a multiple of 20, so the three failures are at
			// least 20 counts apart.
			if (this.entity.f_19797_ % 20 != 0) return false;
			if (this.entity.m_6147_()) return false;
			if (this.entity.m_9236_().m_8055_(this.entity.m_20183_()).m_204336_(BlockTags.f_13082_)
					|| this.entity.m_9236_().m_8055_(this.entity.m_20183_().m_7495_()).m_204336_(BlockTags.f_13082_)) return false;
			if (!(this.entity.m_5448_() instanceof Player)) return false;
			if (this.entity.currentAction == AiAction.FLEE || this.entity.currentAction == AiAction.SEEK_AND_BREAK_DOOR)
				return false;
			// Outside the 6.0 to 1600.0 window the goal does not start, but noPathChecks is kept.
			// Only a reachable path resets it, and neither m_8056_ nor m_8041_ clears it, so after
			// one run a single further failed check starts the goal again.
			if (this.entity.m_20280_(this.entity.m_5448_()) < 6.0) return false;
			if (this.entity.m_20280_(this.entity.m_5448_()) > 1600.0) return false;
			if (this.entity.canPathReachTarget(this.entity.m_5448_())) {
				this.noPathChecks = 0;
				return false;
			}

			// Only start digging after several consecutive failed path checks
			++this.noPathChecks;
			if (this.noPathChecks < 3) return false;
			return true;
		}

		@Override
		public void m_8056_() {
			this.timer = 0;
			this.digProgress = 0;
			this.digPos = this.entity.findBreakableObstacle(true);
			YrkaEntity.this.broadcastToAdmins("\u00a75[AI] No path to player -> digging through!");
		}

		@Override
		public boolean m_8045_() {
			if (this.entity.m_5448_() == null) return false;
			if (this.entity.currentAction == AiAction.FLEE) return false;
			// Caps a run at 600 calls of m_8037_, including time spent walking to digPos.
			if (this.timer >= 600) return false;

			// The path is rechecked only when timer is a multiple of 40, and timer 0 counts as
			// one.
			if (this.timer % 40 == 0 && this.entity.canPathReachTarget(this.entity.m_5448_())) {
				return false;
			}
			return true;
		}

		@Override
		public void m_8041_() {
			// Passes -1 for the last digPos so the progress value sent by m_8037_ is not left
			// behind.
			if (this.digPos != null)
				this.entity.m_9236_().m_6801_(this.entity.m_19879_(), this.digPos, -1);
			this.digPos = null;
		}

		/**
		 * Tries the block one step toward the target and one below the feet, then the block
		 * straight below. The forward step is tried only when the horizontal offset's m_82553_
		 * exceeds 1.5. Candidates are skipped if they have the BlockTags.f_13082_ tag, are
		 * m_60795_, have negative m_60800_ or hold fluid. Returns null if none is left.
		 */
		private BlockPos findDigDownPos(LivingEntity target) {
			Vec3 dir = new Vec3(target.m_20185_() - this.entity.m_20185_(), 0, target.m_20189_() - this.entity.m_20189_());
			BlockPos step = null;
			if (dir.m_82553_() > 1.5) {
				dir = dir.m_82541_();
				step = BlockPos.m_274561_(
						this.entity.m_20185_() + dir.f_82479_,
						this.entity.m_20186_() - 1,
						this.entity.m_20189_() + dir.f_82481_);
			}

			BlockPos[] options = step != null
					? new BlockPos[] { step, this.entity.m_20183_().m_7495_() }
					: new BlockPos[] { this.entity.m_20183_().m_7495_() };
			for (BlockPos pos : options) {
				BlockState s = this.entity.m_9236_().m_8055_(pos);
				if (s.m_204336_(BlockTags.f_13082_)) continue;
				if (s.m_60795_()) continue;
				if (s.m_60800_(this.entity.m_9236_(), pos) < 0) continue;
				if (!s.m_60819_().m_76178_()) continue;
				return pos.m_7949_();
			}
			return null;
		}

		@Override
		public void m_8037_() {
			++this.timer;
			LivingEntity target = this.entity.m_5448_();
			if (target == null) return;

			this.entity.m_21563_().m_24960_(target, 30.0F, 30.0F);

			if (this.digPos == null || this.entity.m_9236_().m_8055_(this.digPos).m_60795_()) {
				this.digPos = this.entity.findBreakableObstacle(true);

				// Digging down replaces the obstacle choice only when the target is more than 2
				// below in m_20186_.
				if (target.m_20186_() < this.entity.m_20186_() - 2) {
					BlockPos down = findDigDownPos(target);
					if (down != null) this.digPos = down;
				}
				this.digProgress = 0;
				if (this.digPos == null) {
					// With nothing to break, first tries m_5624_ to the target. If that returns
					// false, it moves 4 units toward the target at its own height.
					if (!this.entity.m_21573_().m_5624_(target, 1.2)) {
						Vec3 dir = target.m_20182_().m_82546_(this.entity.m_20182_()).m_82541_().m_82490_(4.0);
						this.entity.m_21573_().m_26519_(
								this.entity.m_20185_() + dir.f_82479_,
								this.entity.m_20186_(),
								this.entity.m_20189_() + dir.f_82481_, 1.2);
					}
					return;
				}
			}

			if (this.entity.m_20238_(Vec3.m_82512_(this.digPos)) > 20.25) {
				this.entity.m_21573_().m_26519_(
						this.digPos.m_123341_(), this.digPos.m_123342_(), this.digPos.m_123343_(), 1.2);
				return;
			}

			this.entity.m_21573_().m_26573_();

			this.entity.m_6674_(InteractionHand.MAIN_HAND);

			BlockState state = this.entity.m_9236_().m_8055_(this.digPos);
			boolean isGlass = state.m_204336_(Tags.Blocks.GLASS) || state.m_204336_(Tags.Blocks.GLASS_PANES);
			boolean isWood = state.m_204336_(BlockTags.f_13090_) || state.m_204336_(BlockTags.f_13106_)
					|| state.m_204336_(BlockTags.f_13095_) || state.m_204336_(BlockTags.f_13098_)
					|| state.m_204336_(BlockTags.f_13036_);
			// Counts of digProgress needed: 3 for glass, 10 for the listed wood tags, 20 for
			// anything else. The sent value truncates: wood at progress 4 sends 4, glass at 2
			// sends 6.
			int breakTime = isGlass ? 3 : isWood ? 10 : 20;
			this.digProgress++;
			if (this.timer % 4 == 0)
				this.entity.m_9236_().m_5594_(null, this.digPos, state.m_60827_().m_56778_(),
						SoundSource.BLOCKS, 1.0F, 0.8F);
			this.entity.m_9236_().m_6801_(this.entity.m_19879_(), this.digPos,
					(int) ((float) this.digProgress / breakTime * 10.0F));

			if (this.digProgress >= breakTime) {
				// Runs while the block is still at digPos, before m_46961_ removes it.
				this.entity.collectBrokenBlock(this.digPos);
				this.entity.m_9236_().m_46961_(this.digPos, false);
				YrkaEntity.this.recordAction("DIG_TO_TARGET", "broke a block, tunneling");
				this.digPos = null;
				this.digProgress = 0;
			}
		}
	}

	class BreakPillarGoal extends Goal {
		private final YrkaEntity entity;
		private BlockPos col = null;
		private int breakProgress = 0;
		private int timer = 0;

		public BreakPillarGoal(YrkaEntity entity) {
			this.entity = entity;
			this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
		}

		@Override
		public boolean m_8036_() {
			// Once BREAK_PILLAR is set, the goal starts again right away and skips the 20-count
			// gate, so an interrupted collapse resumes.
			if (this.entity.currentAction == AiAction.BREAK_PILLAR && this.entity.m_5448_() instanceof Player)
				return true;
			if (this.entity.f_19797_ % 20 != 0) return false;
			if (!(this.entity.m_5448_() instanceof Player)) return false;
			if (this.entity.currentAction == AiAction.FLEE) return false;
			LivingEntity target = this.entity.m_5448_();

			if (target.m_20186_() - this.entity.m_20186_() < 2.0) return false;
			if (this.entity.m_20280_(target) > 576.0) return false;

			BlockPos below = target.m_20183_().m_7495_();
			if (this.entity.m_9236_().m_8055_(below).m_60795_()) return false;

			// A pillar has open air on at least three sides of the block under the player
			int airSides = 0;
			for (BlockPos side : new BlockPos[] { below.m_122012_(), below.m_122019_(),
					below.m_122029_(), below.m_122024_() }) {
				if (this.entity.m_9236_().m_8055_(side).m_60795_()) airSides++;
			}
			if (airSides < 3) return false;
			if (this.entity.canPathReachTarget(target)) return false;

			// Set here in m_8036_ because m_8045_ only continues while the action is BREAK_PILLAR.
			this.entity.currentAction = AiAction.BREAK_PILLAR;
			YrkaEntity.this.broadcastToAdmins("\u00a75[AI] Player is on a pillar -> collapsing it!");
			return true;
		}

		@Override
		public void m_8056_() {
			this.timer = 0;
			this.breakProgress = 0;
			YrkaEntity.this.broadcastToAdmins("\u00a75[AI] Yrka is going to collapse the pillar!");
		}

		@Override
		public boolean m_8045_() {
			return this.entity.currentAction == AiAction.BREAK_PILLAR
					&& this.entity.m_5448_() != null
					&& this.timer < 400;
		}

		@Override
		public void m_8041_() {
			if (this.col != null)
				this.entity.m_9236_().m_6801_(this.entity.m_19879_(), this.col, -1);
			this.col = null;
			if (this.entity.currentAction == AiAction.BREAK_PILLAR)
				this.entity.currentAction = AiAction.ATTACK_PLAYER;
		}

		@Override
		public void m_8037_() {
			++this.timer;
			LivingEntity target = this.entity.m_5448_();
			if (target == null) return;

			// Works on the column at the target's x and z, at the entity's own height. If that
			// block is m_60795_, it moves one block up, and only one.
			BlockPos c = BlockPos.m_274561_(target.m_20185_(), this.entity.m_20186_(), target.m_20189_());
			if (this.entity.m_9236_().m_8055_(c).m_60795_()) c = c.m_7494_();
			// A new column clears the old progress display and restarts breakProgress from 0.
			if (!c.equals(this.col)) {
				if (this.col != null)
					this.entity.m_9236_().m_6801_(this.entity.m_19879_(), this.col, -1);
				this.col = c;
				this.breakProgress = 0;
			}

			BlockState state = this.entity.m_9236_().m_8055_(this.col);
			// For air, an unbreakable block or fluid it switches to ATTACK_PLAYER, which ends the
			// goal through m_8045_.
			if (state.m_60795_() || state.m_60800_(this.entity.m_9236_(), this.col) < 0
					|| !state.m_60819_().m_76178_()) {
				this.entity.currentAction = AiAction.ATTACK_PLAYER;
				return;
			}

			this.entity.m_21563_().m_24964_(Vec3.m_82512_(this.col));

			if (this.entity.m_20238_(Vec3.m_82512_(this.col)) > 20.25) {
				// A new path is issued only when m_26571_ is true, not on every call.
				if (this.entity.m_21573_().m_26571_()) {
					this.entity.m_21573_().m_26519_(this.col.m_123341_(), this.col.m_123342_(), this.col.m_123343_(), 1.4);
				}
				return;
			}
			this.entity.m_21573_().m_26573_();
			this.entity.m_6674_(InteractionHand.MAIN_HAND);

			this.breakProgress++;
			if (this.timer % 4 == 0)
				this.entity.m_9236_().m_5594_(null, this.col, state.m_60827_().m_56778_(),
						SoundSource.BLOCKS, 1.0F, 0.8F);
			// Integer progress: 6 of 12 sends 5, 12 sends 10.
			this.entity.m_9236_().m_6801_(this.entity.m_19879_(), this.col, this.breakProgress * 10 / 12);

			if (this.breakProgress >= 12) {
				this.entity.collectBrokenBlock(this.col);
				this.entity.m_9236_().m_46961_(this.col, false);
				// Turn the blocks stacked above the broken one into falling blocks
				BlockPos up = this.col.m_7494_();
				// Drops at most 30 stacked blocks. It stops at the first air, unbreakable or fluid
				// block.
				for (int safety = 0; safety < 30; safety++) {
					if (this.entity.m_9236_().m_8055_(up).m_60795_()) break;
					BlockState s = this.entity.m_9236_().m_8055_(up);
					if (s.m_60800_(this.entity.m_9236_(), up) < 0 || !s.m_60819_().m_76178_()) break;
					FallingBlockEntity.m_201971_(this.entity.m_9236_(), up, s);
					up = up.m_7494_();
				}
				YrkaEntity.this.broadcastToAdmins("\u00a7c[AI Spell] Yrka collapsed the pillar!");
				YrkaEntity.this.recordAction("BREAK_PILLAR", "SUCCESS: pillar collapsed");
				this.entity.currentAction = AiAction.ATTACK_PLAYER;
				this.col = null;
			}
		}
	}

	class BuildUpGoal extends Goal {
		private final YrkaEntity entity;
		private int timer = 0;

		public BuildUpGoal(YrkaEntity entity) {
			this.entity = entity;
			this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP));
		}

		@Override
		public boolean m_8036_() {
			if (this.entity.f_19797_ % 20 != 0) return false;
			if (!(this.entity.m_5448_() instanceof Player)) return false;
			if (this.entity.currentAction == AiAction.FLEE) return false;

			LivingEntity target = this.entity.m_5448_();
			double dx = target.m_20185_() - this.entity.m_20185_();
			double dz = target.m_20189_() - this.entity.m_20189_();
			double horizontalDistSqr = dx * dx + dz * dz;
			// Requires the target at least 2.0 higher and within 6 horizontally, since dx²+dz²
			// must be at most 36.
			if (target.m_20186_() - this.entity.m_20186_() < 2.0 || horizontalDistSqr > 36.0)
				return false;

			return !this.entity.canPathReachTarget(target);

		}

		@Override
		public void m_8056_() {
			this.timer = 0;
			YrkaEntity.this.broadcastToAdmins("\u00a7a[AI] Yrka is building up with her dirt! (" + this.entity.blockInventory + " blocks)");
		}

		@Override
		public boolean m_8045_() {
			LivingEntity target = this.entity.m_5448_();
			if (target == null) return false;
			if (this.entity.currentAction == AiAction.FLEE) return false;
			// Stops once the entity is within 1.0 of the target's m_20186_.
			if (this.entity.m_20186_() >= target.m_20186_() - 1.0) return false;
			return timer < 300;
		}

		@Override
		public void m_8041_() {
			YrkaEntity.this.recordAction("BUILD_UP",
					"built tower, blocks left: " + this.entity.blockInventory);
		}

		@Override
		public void m_8037_() {
			++this.timer;
			LivingEntity target = this.entity.m_5448_();
			if (target == null) return;

			this.entity.m_21563_().m_24960_(target, 30.0F, 30.0F);
			this.entity.m_21573_().m_26573_();

			// Jump, then place dirt underneath near the top of the jump
			if (this.entity.m_20096_()) {
				this.entity.m_20334_(
						this.entity.m_20184_().f_82479_ * 0.2,
						0.42,
						this.entity.m_20184_().f_82481_ * 0.2);
			} else if (this.entity.m_20184_().f_82480_ < 0.05) {
				BlockPos below = this.entity.m_20183_().m_7495_();
				if (this.entity.m_9236_().m_8055_(below).m_60795_()) {
					this.entity.m_9236_().m_46597_(below, Blocks.f_50493_.m_49966_());
					this.entity.m_9236_().m_5594_(null, below,
							Blocks.f_50493_.m_49966_().m_60827_().m_56777_(),
							SoundSource.BLOCKS, 1.0F, 1.0F);
					this.entity.m_6674_(InteractionHand.MAIN_HAND);

					if (this.entity.blockInventory > 0) this.entity.blockInventory--;
				}
			}
		}
	}

	class GatherBlocksGoal extends Goal {
		private final YrkaEntity entity;
		private BlockPos minePos = null;
		private int mineProgress = 0;
		private int timer = 0;

		public GatherBlocksGoal(YrkaEntity entity) {
			this.entity = entity;
			this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
		}

		@Override
		public boolean m_8036_() {
			if (this.entity.f_19797_ % 40 != 0) return false;
			if (this.entity.blockInventory >= 8) return false;
			if (this.entity.m_5448_() != null) return false;
			if (this.entity.currentAction != AiAction.DEFAULT) return false;
			this.minePos = findDirt();
			return this.minePos != null;
		}

		/**
		 * Scans a 17x5x17 box and returns the first dirt or grass block with m_60795_ above it,
		 * with no distance comparison.
		 */
		private BlockPos findDirt() {
			for (BlockPos pos : BlockPos.m_121940_(
					this.entity.m_20183_().m_7918_(-8, -2, -8),
					this.entity.m_20183_().m_7918_(8, 2, 8))) {
				BlockState s = this.entity.m_9236_().m_8055_(pos);
				if ((s.m_60713_(Blocks.f_50493_) || s.m_60713_(Blocks.f_50440_))
						&& this.entity.m_9236_().m_8055_(pos.m_7494_()).m_60795_())
					return pos.m_7949_();
			}
			return null;
		}

		@Override
		public void m_8056_() {
			this.timer = 0;
			this.mineProgress = 0;
			YrkaEntity.this.broadcastToAdmins("\u00a7a[AI] Yrka is gathering dirt for building...");
		}

		@Override
		public boolean m_8045_() {
			return this.minePos != null
					&& this.entity.m_5448_() == null
					&& this.entity.currentAction == AiAction.DEFAULT
					&& this.timer < 300
					&& this.entity.blockInventory < 8;
		}

		@Override
		public void m_8041_() {
			if (this.minePos != null)
				this.entity.m_9236_().m_6801_(this.entity.m_19879_(), this.minePos, -1);
			this.minePos = null;
			YrkaEntity.this.recordAction("GATHER_BLOCKS",
					"inventory: " + this.entity.blockInventory + " dirt");
		}

		@Override
		public void m_8037_() {
			this.timer++;
			if (this.minePos == null) return;

			BlockState state = this.entity.m_9236_().m_8055_(this.minePos);
			if (state.m_60795_()
					|| (!state.m_60713_(Blocks.f_50493_) && !state.m_60713_(Blocks.f_50440_))) {
				this.minePos = findDirt();
				this.mineProgress = 0;
				return;
			}

			if (this.entity.m_20238_(Vec3.m_82512_(this.minePos)) > 6.0) {
				if (this.entity.m_21573_().m_26571_()) {
					this.entity.m_21573_().m_26519_(this.minePos.m_123341_(), this.minePos.m_123342_(), this.minePos.m_123343_(), 1.0D);
				}
				return;
			}
			this.entity.m_21573_().m_26573_();

			this.entity.m_6674_(InteractionHand.MAIN_HAND);

			this.mineProgress++;
			if (this.timer % 4 == 0)
				this.entity.m_9236_().m_5594_(null, this.minePos, state.m_60827_().m_56778_(),
						SoundSource.BLOCKS, 1.0F, 1.0F);
			// mineProgress is sent unscaled and reaches 10 exactly when the block breaks.
			this.entity.m_9236_().m_6801_(this.entity.m_19879_(), this.minePos, this.mineProgress);

			if (this.mineProgress >= 10) {
				this.entity.m_9236_().m_46961_(this.minePos, false);
				this.entity.blockInventory++;
				this.mineProgress = 0;

				// A null result here ends the goal through m_8045_.
				this.minePos = findDirt();
			}
		}
	}

	class KillAnimalGoal extends Goal {
		private final YrkaEntity entity;
		private Animal victim = null;
		private int killTimer = 0;

		public KillAnimalGoal(YrkaEntity entity) {
			this.entity = entity;
			this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
		}

		@Override
		public boolean m_8036_() {
			if (this.entity.f_19797_ % 40 != 0) return false;
			if (this.entity.m_5448_() != null) return false;
			if (this.entity.currentAction != AiAction.DEFAULT) return false;
			// Besides the 40-count gate, the goal starts only on a 1-in-3 random draw.
			if (this.entity.f_19796_.m_188503_(3) != 0) return false;

			List<Animal> animals = this.entity.m_9236_().m_45976_(
					Animal.class, this.entity.m_20191_().m_82400_(10.0));
			if (animals.isEmpty()) return false;
			this.victim = animals.get(this.entity.f_19796_.m_188503_(animals.size()));
			return true;
		}

		@Override
		public void m_8056_() {
			this.killTimer = 0;
			YrkaEntity.this.broadcastToAdmins("\u00a7e[AI] Yrka decided to kill an animal for fun...");
		}

		@Override
		public boolean m_8045_() {
			return this.victim != null
					&& this.victim.m_6084_()
					&& this.entity.m_5448_() == null
					&& this.entity.currentAction == AiAction.DEFAULT
					&& this.killTimer < 200;
		}

		@Override
		public void m_8041_() {
			// Logs success only if the victim is no longer m_6084_. A timeout or interruption logs
			// nothing.
			if (this.victim != null && !this.victim.m_6084_())
				YrkaEntity.this.recordAction("KILL_ANIMAL", "SUCCESS: killed for fun");
			this.victim = null;
		}

		@Override
		public void m_8037_() {
			this.killTimer++;
			if (this.victim == null) return;

			this.entity.m_21563_().m_24960_(this.victim, 30.0F, 30.0F);
			if (this.entity.m_20280_(this.victim) > 4.0) {
				if (this.entity.m_21573_().m_26571_()) {
					this.entity.m_21573_().m_5624_(this.victim, 1.2);
				}
			} else {
				// Within 4.0 it hits once every 10 killTimer counts, for damage equal to the
				// f_22281_ attribute value, until the 200-count cap.
				if (this.killTimer % 10 == 0) {
					this.entity.m_6674_(InteractionHand.MAIN_HAND);
					this.victim.m_6469_(this.entity.m_269291_().m_269333_(this.entity),
							(float) this.entity.m_21133_(Attributes.f_22281_));
				}
			}
		}
	}
}
