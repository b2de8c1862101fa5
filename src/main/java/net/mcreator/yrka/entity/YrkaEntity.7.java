package net.mcreator.yrka.entity;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class YrkaEntity extends Monster {

    // ======= PUBLIC STATE (used by goals) =======
    public enum AiAction {
        DEFAULT, ATTACK_PLAYER, ATTACK_VILLAGER, FLEE, BURN_TREE, BURN_HOUSE, BURN_VILLAGER,
        BURN_MULTIPLE, SEEK_AND_BREAK_DOOR, FLANK, BREAK_PILLAR
    }

    // Chat debug of AI decisions. Off by default.
    public static boolean debugLogsEnabled = false;
    public AiAction currentAction = AiAction.DEFAULT;
    public BlockPos savedHousePos = null;
    private final Map<UUID, Integer> grudges = new HashMap<>();
    private final Map<String, BlockPos> terrainMemory = new HashMap<>();
    private final LinkedList<Vec3> targetTrack = new LinkedList<>();
    // Block inventory is an int count, not a stack of item types.
    public int blockInventory = 0;
    // Self-learning stats: action -> [successes, failures] across sessions.
    private final Map<String, int[]> actionStats = new HashMap<>();
    // Player profiling: per-player habit counters.
    private final Map<UUID, Map<String, Integer>> playerHabits = new HashMap<>();
    // Deep memory: short lessons shared by all instances and kept across sessions.
    private static final LinkedList<String> LESSONS = new LinkedList<>();

    private boolean spawnSoundPlayed = false;
    private final Map<UUID, Integer> friendship = new HashMap<>();

    // Picks an action when no better decision is available: flee when low on health,
    // sometimes experiment at random, otherwise take the best-scoring action so far.
    private void applyFallbackBehavior() {
        // Below 30% of the maximum (e.g. under 12 of 40) the target is cleared before fleeing, so
        // no attack goal keeps chasing.
        if (m_21223_() < m_21233_() * 0.3F) {
            currentAction = AiAction.FLEE;
            m_6710_(null);
            return;
        }
        // Only used to decide whether ATTACK_VILLAGER is offered; any villager inside the 64-block
        // inflated box counts.
        List<Villager> villagers = m_9236_().m_45976_(Villager.class, new AABB(m_20183_()).m_82400_(64.0));
        List<AiAction> candidates = new LinkedList<>();
        candidates.add(AiAction.ATTACK_PLAYER);
        candidates.add(AiAction.FLANK);
        if (!villagers.isEmpty()) candidates.add(AiAction.ATTACK_VILLAGER);
        if (savedHousePos != null) candidates.add(AiAction.SEEK_AND_BREAK_DOOR);

        // One time in five: try a random candidate.
        if (f_19796_.m_188503_(5) == 0) {
            // The list always holds at least ATTACK_PLAYER and FLANK, so the size passed to the
            // random call is never zero.
            currentAction = candidates.get(f_19796_.m_188503_(candidates.size()));
            broadcastToAdmins("\u00a77[AI Fallback] Experimenting: " + currentAction);
            return;
        }

        // Score = successes - failures.
        AiAction best = AiAction.ATTACK_PLAYER;
        // Starting below every possible score makes the first candidate always replace the
        // default, so the pick always comes from the candidate list. Ties keep the earlier
        // candidate because the test is strict, so ATTACK_PLAYER wins ties. Example: ATTACK_PLAYER
        // at 2 ok / 5 fail scores -3, while an unseen FLANK scores 0 and is chosen.
        int bestScore = Integer.MIN_VALUE;
        for (AiAction action : candidates) {
            // The default array is not stored, so scoring an unseen action does not add it to the
            // saved stats.
            int[] stats = actionStats.getOrDefault(action.name(), new int[2]);
            int score = stats[0] - stats[1];
            if (score > bestScore) {
                bestScore = score;
                best = action;
            }
        }
        currentAction = best;
        broadcastToAdmins("\u00a77[AI Fallback] Best by experience: " + best + " (score " + bestScore + ")");
    }

    private void executeLightningStrike() {
        LivingEntity target = m_5448_();
        if (target == null) target = m_9236_().m_45930_(this, 24.0);
        // Only acts on the server level; elsewhere nothing happens.
        if (target != null && m_9236_() instanceof ServerLevel sl) {
            LightningBolt lightning = (LightningBolt) EntityType.f_20465_.m_20615_(sl);
            if (lightning != null) {
                lightning.m_20219_(target.m_20182_());
                sl.m_7967_(lightning);
                broadcastToAdmins("\u00a7e[AI Spell] Yrka summoned Lightning!");
            }
        }
    }

    // Spawns three persistent zombies in a ring of radius 3 around Yrka.
    private void executeCallReinforcements() {
        if (m_9236_() instanceof ServerLevel sl) {
            int spawned = 0;
            for (int i = 0; i < 3; i++) {
                Zombie zombie = (Zombie) EntityType.f_20501_.m_20615_(sl);
                if (zombie != null) {
                    // Each zombie gets an independent random angle, so two zombies can land on the
                    // same block.
                    double angle = f_19796_.m_188500_() * 3.141592653589793 * 2.0;
                    BlockPos pos = BlockPos.m_274561_(m_20185_() + Math.cos(angle) * 3.0, m_20186_(),
                            m_20189_() + Math.sin(angle) * 3.0);
                    // Block coordinates plus 0.5 put each zombie at the centre of its block, at
                    // Yrka's own height.
                    zombie.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
                    zombie.m_21530_();
                    sl.m_7967_(zombie);
                    spawned++;
                }
            }
            // Recorded even when no zombie could be created; the count then reads 0.
            recordAction("CALL_REINFORCEMENTS", spawned + " zombies spawned");
            broadcastToAdmins("\u00a7e[AI Spell] Yrka called " + spawned + " reinforcements!");
            return;
        }
    }

    // Sends a debug line to every player on the server while debug logs are on.
    private void broadcastToAdmins(String msg) {
        // The flag is static, so turning it on affects every instance.
        if (!debugLogsEnabled) return;
        if (m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_7654_().m_6846_().m_11314_().forEach(p -> p.m_213846_(Component.m_237113_(msg)));
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        CompoundTag g = new CompoundTag();
        grudges.forEach((uuid, cnt) -> g.m_128405_(uuid.toString(), cnt));
        tag.m_128365_("YrkaGrudges", g);
        tag.m_128405_("YrkaBlocks", blockInventory);
        tag.m_128379_("YrkaSpawnSound", spawnSoundPlayed);

        CompoundTag fr = new CompoundTag();
        friendship.forEach((uuid, val) -> fr.m_128405_(uuid.toString(), val));
        tag.m_128365_("YrkaFriendship", fr);

        CompoundTag tm = new CompoundTag();
        terrainMemory.forEach((key, pos) -> {
            CompoundTag one = new CompoundTag();
            one.m_128405_("x", pos.m_123341_());
            one.m_128405_("y", pos.m_123342_());
            one.m_128405_("z", pos.m_123343_());
            tm.m_128365_(key, one);
        });
        tag.m_128365_("YrkaTerrainMemory", tm);

        // Stats are stored flat as "<action>_ok" / "<action>_fail".
        CompoundTag st = new CompoundTag();
        actionStats.forEach((action, stats) -> {
            st.m_128405_(action + "_ok", stats[0]);
            st.m_128405_(action + "_fail", stats[1]);
        });
        tag.m_128365_("YrkaStats", st);

        CompoundTag hb = new CompoundTag();
        playerHabits.forEach((uuid, habits) -> {
            CompoundTag one = new CompoundTag();
            habits.forEach(one::m_128405_);
            hb.m_128365_(uuid.toString(), one);
        });
        tag.m_128365_("YrkaHabits", hb);

        CompoundTag le = new CompoundTag();
        // LESSONS is static and shared by every instance, so every access locks on it. Each saved
        // entity writes the whole shared list.
        synchronized (LESSONS) {
            int i = 0;
            for (String lesson : LESSONS) le.m_128359_("l" + i++, lesson);
        }
        tag.m_128365_("YrkaLessons", le);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        blockInventory = tag.m_128451_("YrkaBlocks");
        spawnSoundPlayed = tag.m_128471_("YrkaSpawnSound");

        // Entries with malformed keys are skipped.
        if (tag.m_128441_("YrkaGrudges")) {
            CompoundTag g = tag.m_128469_("YrkaGrudges");
            for (String key : g.m_128431_()) {
                try {
                    // The maps are not cleared first, so loaded entries overwrite existing ones
                    // with the same key.
                    grudges.put(UUID.fromString(key), g.m_128451_(key));
                } catch (Exception e) {}
            }
        }
        if (tag.m_128441_("YrkaFriendship")) {
            CompoundTag fr = tag.m_128469_("YrkaFriendship");
            for (String key : fr.m_128431_()) {
                try {
                    friendship.put(UUID.fromString(key), fr.m_128451_(key));
                } catch (Exception e) {}
            }
        }
        if (tag.m_128441_("YrkaTerrainMemory")) {
            CompoundTag tm = tag.m_128469_("YrkaTerrainMemory");
            for (String key : tm.m_128431_()) {
                try {
                    CompoundTag one = tm.m_128469_(key);
                    terrainMemory.put(key, new BlockPos(one.m_128451_("x"), one.m_128451_("y"), one.m_128451_("z")));
                } catch (Exception e) {}
            }
        }
        if (tag.m_128441_("YrkaStats")) {
            CompoundTag st = tag.m_128469_("YrkaStats");
            for (String key : st.m_128431_()) {
                // Only "_ok" keys drive the loop, and stripping 3 characters recovers the action
                // name ("FLANK_ok" gives "FLANK"). A missing "_fail" reads as 0.
                if (key.endsWith("_ok")) {
                    String action = key.substring(0, key.length() - 3);
                    actionStats.put(action, new int[]{st.m_128451_(key), st.m_128451_(action + "_fail")});
                }
            }
        }
        if (tag.m_128441_("YrkaHabits")) {
            CompoundTag hb = tag.m_128469_("YrkaHabits");
            for (String key : hb.m_128431_()) {
                try {
                    CompoundTag one = hb.m_128469_(key);
                    Map<String, Integer> habits = new HashMap<>();
                    for (String habit : one.m_128431_()) habits.put(habit, one.m_128451_(habit));
                    playerHabits.put(UUID.fromString(key), habits);
                } catch (Exception e) {}
            }
        }
        // Lessons are merged without duplicates, keeping only the newest 15.
        if (tag.m_128441_("YrkaLessons")) {
            CompoundTag le = tag.m_128469_("YrkaLessons");
            synchronized (LESSONS) {
                for (String key : le.m_128431_()) {
                    String lesson = le.m_128461_(key);
                    if (!LESSONS.contains(lesson)) {
                        // Each new lesson goes to the end. Once the list passes 15, the oldest
                        // entries are dropped first.
                        LESSONS.addLast(lesson);
                        while (LESSONS.size() > 15) LESSONS.removeFirst();
                    }
                }
            }
        }
    }

    // Leap across gaps: crosses a 1-3 block wide drop toward the player,
    // landing on the far side or one block higher.
    class LeapAcrossGapGoal extends Goal {
        private final YrkaEntity entity;
        private Vec3 leapTarget = null;
        private long nextAllowedTick = 0;

        public LeapAcrossGapGoal(YrkaEntity entity) {
            this.entity = entity;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            if (entity.f_19797_ < nextAllowedTick) return false;
            if (entity.f_19797_ % 10 != 0) return false;
            // Requiring a Player target also guarantees the target is non-null for the distance
            // math below.
            if (!(entity.m_5448_() instanceof Player) || entity.currentAction == AiAction.FLEE) return false;
            if (!entity.m_20096_() || entity.m_20069_()) return false;
            LivingEntity target = entity.m_5448_();
            double toTargetX = target.m_20185_() - entity.m_20185_();
            double toTargetZ = target.m_20189_() - entity.m_20189_();
            // Skips targets closer than 2 blocks horizontally; this also keeps the direction from
            // being normalised from a tiny vector.
            if (Math.sqrt(toTargetX * toTargetX + toTargetZ * toTargetZ) < 2.0) return false;
            Vec3 dir = new Vec3(toTargetX, 0, toTargetZ).m_82541_();
            int gap = 0;
            // Counts consecutive gap columns along the direction and stops at the first non-gap.
            // Zero means there is no drop directly ahead.
            for (int d = 1; d <= 3; d++) {
                BlockPos ahead = BlockPos.m_274561_(entity.m_20185_() + dir.f_82479_ * d, entity.m_20186_(), entity.m_20189_() + dir.f_82481_ * d);
                if (!isGap(ahead)) break;
                gap++;
            }
            if (gap < 1 || gap > 3) return false;
            // Landing is one block past the last gap column. Example: a gap of 2 lands 3 blocks
            // ahead.
            BlockPos land = BlockPos.m_274561_(entity.m_20185_() + dir.f_82479_ * (gap + 1), entity.m_20186_(), entity.m_20189_() + dir.f_82481_ * (gap + 1));
            if (!isLandable(land)) land = land.m_7494_(); // one step up
            if (!isLandable(land)) return false;
            leapTarget = Vec3.m_82539_(land);
            return true;
        }

        private boolean isGap(BlockPos pos) {
            // A column counts as a gap only when the cell and the three cells beneath it are all
            // empty. A shallower dip can be walked, so it is not leapt.
            if (!entity.m_9236_().m_8055_(pos)
                .m_60812_(entity.m_9236_(), pos).m_83281_()) return false;
            for (int down = 1; down <= 3; down++) {
                BlockPos below = pos.m_6625_(down);
                if (!entity.m_9236_().m_8055_(below)
                    .m_60812_(entity.m_9236_(), below).m_83281_()) return false;
            }
            return true;
        }

        /**
         * Standing room needs a non-empty floor plus two empty cells, the landing cell and the one
         * above it.
         */
        private boolean isLandable(BlockPos pos) {
            BlockPos floor = pos.m_7495_();
            return !entity.m_9236_().m_8055_(floor).m_60812_(entity.m_9236_(), floor).m_83281_()
                && entity.m_9236_().m_8055_(pos).m_60812_(entity.m_9236_(), pos).m_83281_()
                && entity.m_9236_().m_8055_(pos.m_7494_()).m_60812_(entity.m_9236_(), pos.m_7494_()).m_83281_();
        }

        @Override
        public void m_8056_() {
            if (leapTarget == null) return;
            // Navigation is stopped first so path following does not overwrite the leap velocity.
            entity.m_21573_().m_26573_();
            Vec3 to = leapTarget.m_82546_(entity.m_20182_());
            Vec3 horiz = new Vec3(to.f_82479_, 0, to.f_82481_);
            double dist = horiz.m_82553_();
            // Speed grows with horizontal distance and is capped. Example: 3 blocks gives 0.55 +
            // 0.36 = 0.91, while 5 blocks would give 1.15 and is clamped to 1.1. The upward part
            // is always 0.5.
            double speed = Math.min(0.55 + dist * 0.12, 1.1);
            Vec3 vel = horiz.m_82541_().m_82490_(speed);
            entity.m_20334_(vel.f_82479_, 0.5, vel.f_82481_);
            entity.m_21563_().m_24964_(leapTarget);
            broadcastToAdmins("\u00A75[AI] Yrka leaped across a gap!");
            // Sets a 40-tick cooldown, and the target is cleared so the next leap needs a fresh
            // check.
            nextAllowedTick = entity.f_19797_ + 40;
            leapTarget = null;
        }

        @Override
        public boolean m_8045_() { return false; }
    }

    // Movement predictor: intercepts where the target will be, not where it is.
    class InterceptGoal extends Goal {
        private final YrkaEntity entity;
        public InterceptGoal(YrkaEntity entity) { this.entity = entity; this.m_7021_(EnumSet.of(Flag.MOVE)); }

        @Override
        public boolean m_8036_() {
            return entity.currentAction == AiAction.ATTACK_PLAYER
                && entity.m_5448_() != null
                && entity.m_20280_(entity.m_5448_()) > 100
                && entity.targetTrack.size() >= 2;
        }

        @Override
        public boolean m_8045_() { return m_8036_(); }

        @Override
        public void m_8037_() {
            // Re-paths only every 10th tick rather than every tick.
            if (entity.f_19797_ % 10 != 0) return;
            Vec3 last = entity.targetTrack.getLast();
            Vec3 prev = entity.targetTrack.get(entity.targetTrack.size() - 2);
            // Velocity is per track sample, not per tick. Example: prev (0,64,0) and last (2,64,1)
            // give a prediction of (8,64,4).
            Vec3 velocity = last.m_82546_(prev);
            Vec3 predicted = last.m_82549_(velocity.m_82490_(3.0)); // extrapolate three track steps ahead
            entity.m_21573_().m_26519_(predicted.f_82479_, predicted.f_82480_, predicted.f_82481_, 1.3);
        }
    }

    // Flanking: move around the player to approach from the side.
    class FlankGoal extends Goal {
        private final YrkaEntity entity;
        private int timer = 0;
        private Vec3 flankPoint = null;

        public FlankGoal(YrkaEntity entity) { this.entity = entity; this.m_7021_(EnumSet.of(Flag.MOVE)); }

        @Override
        public boolean m_8036_() {
            return entity.currentAction == AiAction.FLANK && entity.m_5448_() != null;
        }

        @Override
        public void m_8056_() {
            timer = 0;
            LivingEntity target = entity.m_5448_();
            Vec3 look = target.m_20154_();
            // Offset 6 blocks to the left or right of the player's facing (flank).
            Vec3 side = new Vec3(-look.f_82481_, 0, look.f_82479_).m_82541_()
                .m_82490_(entity.f_19796_.m_188499_() ? 6.0 : -6.0);
            // The flank point is fixed at start and does not follow the player if they move
            // afterwards.
            flankPoint = target.m_20182_().m_82549_(side);
            entity.m_21573_().m_26519_(flankPoint.f_82479_, flankPoint.f_82480_, flankPoint.f_82481_, 1.4);
        }

        @Override
        public boolean m_8045_() {
            return entity.currentAction == AiAction.FLANK && entity.m_5448_() != null && timer < 120;
        }

        @Override
        public void m_8037_() {
            timer++;
            if (flankPoint != null && entity.m_20182_().m_82557_(flankPoint) < 4) {
                entity.currentAction = AiAction.ATTACK_PLAYER; // flank reached → strike
                YrkaEntity.this.recordAction("FLANK", "SUCCESS");
            } else if (entity.m_21573_().m_26571_() && flankPoint != null) {
                entity.m_21573_().m_26519_(flankPoint.f_82479_, flankPoint.f_82480_, flankPoint.f_82481_, 1.4);
            }
        }

        @Override
        public void m_8041_() { if (entity.currentAction == AiAction.FLANK) entity.currentAction = AiAction.ATTACK_PLAYER; }
    }

    class RaidFarmGoal extends Goal {
        private final YrkaEntity entity;
        private BlockPos farmPos = null;
        private int timer = 0;

        public RaidFarmGoal(YrkaEntity entity) {
            this.entity = entity;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Tried only on every 40th tick, while idle, and then with a 1 in 3 chance.
            if (entity.f_19797_ % 40 != 0) return false;
            if (entity.m_5448_() != null || entity.currentAction != AiAction.DEFAULT) return false;
            if (entity.f_19796_.m_188503_(3) != 0) return false;
            farmPos = findFarmTarget();
            return farmPos != null;
        }

        private BlockPos findFarmTarget() {
            // Scans 21×5×21 = 2205 positions, and the first match in iteration order wins.
            for (BlockPos pos : BlockPos.m_121940_(
                    entity.m_20183_().m_7918_(-10, -2, -10),
                    entity.m_20183_().m_7918_(10, 2, 10))) {
                BlockState s = entity.m_9236_().m_8055_(pos);
                if (s.m_204336_(BlockTags.f_13073_) || s.m_60713_(Blocks.f_50093_) || isFarmWater(pos))
                    return pos.m_7949_();
            }
            return null;
        }

        // Only source water next to farmland counts — other water is left alone.
        private boolean isFarmWater(BlockPos pos) {
            if (!entity.m_9236_().m_8055_(pos).m_60713_(Blocks.f_49990_)) return false;
            if (!entity.m_9236_().m_6425_(pos).m_76170_()) return false;
            for (BlockPos side : new BlockPos[]{pos.m_122012_(), pos.m_122019_(), pos.m_122029_(), pos.m_122024_()})
                if (entity.m_9236_().m_8055_(side).m_60713_(Blocks.f_50093_))
                    return true;
            return false;
        }

        @Override
        public void m_8056_() {
            timer = 0;
            broadcastToAdmins("§e[AI] Yrka is raiding the farm...");
        }

        @Override
        public boolean m_8045_() {
            // Ends when targets run out, a target is gained, the action changes, or after 400
            // ticks.
            return farmPos != null
                    && entity.m_5448_() == null
                    && entity.currentAction == AiAction.DEFAULT
                    && timer < 400;
        }

        @Override
        public void m_8041_() {
            // Success is recorded only when the goal ends with no target left. Ending by timeout,
            // by gaining a target or by an action change records nothing.
            if (farmPos == null) recordAction("RAID_FARM", "SUCCESS: farm ruined");
            farmPos = null;
        }

        @Override
        public void m_8037_() {
            timer++;
            if (farmPos == null) return;

            BlockState state = entity.m_9236_().m_8055_(farmPos);
            // Target vanished (broken) → find the next one.
            if (!state.m_204336_(BlockTags.f_13073_) && !state.m_60713_(Blocks.f_50093_) && !isFarmWater(farmPos)) {
                farmPos = findFarmTarget();
                return;
            }

            double dist = entity.m_20238_(Vec3.m_82512_(farmPos));
            // Compares against the squared reach, 2.5² = 6.25.
            if (dist > 2.5 * 2.5) {
                // A new path is requested only when the navigator is idle, so the current path is
                // not reset every tick.
                if (entity.m_21573_().m_26571_())
                    entity.m_21573_().m_26519_(farmPos.m_123341_(), farmPos.m_123342_(), farmPos.m_123343_(), 1.1);
                return;
            }

            entity.m_21573_().m_26573_();
            entity.m_21563_().m_24964_(Vec3.m_82512_(farmPos));
            // Once in reach, one block is acted on every 10 ticks.
            if (timer % 10 != 0) return;

            if (state.m_204336_(BlockTags.f_13073_)) {
                entity.m_9236_().m_46961_(farmPos, false);
                entity.m_9236_().m_5594_(null, farmPos,
                        SoundEvents.f_11912_,
                        SoundSource.HOSTILE, 1.0f, 0.8f);
                entity.m_6674_(InteractionHand.MAIN_HAND);
            } else if (state.m_60713_(Blocks.f_50093_)) {
                BlockPos above = farmPos.m_7494_();
                // The crop on top is removed before the farmland below is replaced.
                if (entity.m_9236_().m_8055_(above).m_204336_(BlockTags.f_13073_))
                    entity.m_9236_().m_46961_(above, false);
                entity.m_9236_().m_46597_(farmPos,
                        Blocks.f_50493_.m_49966_());
                entity.m_9236_().m_5594_(null, farmPos,
                        state.m_60827_().m_56775_(),
                        SoundSource.BLOCKS, 1.0f, 0.7f);
            } else {
                // Source water → dry it out: turns to air and Yrka heals
                entity.m_9236_().m_46597_(farmPos, Blocks.f_50016_.m_49966_());
                entity.m_9236_().m_5594_(null, farmPos,
                        SoundEvents.f_11911_, SoundSource.HOSTILE, 1.0f, 0.8f);
                entity.m_5634_(2.0f);
            }

            // The next target is searched from the current position after each action. A null
            // result lets the goal end on its next continue check.
            farmPos = findFarmTarget();
        }
    }

}
