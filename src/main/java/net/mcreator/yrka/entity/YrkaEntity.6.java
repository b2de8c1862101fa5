package net.mcreator.yrka.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

/**
 * Monster whose action is picked by a remote chat-completion reply. The prompt is built on the
 * server thread and the HTTP call runs asynchronously. The result is applied back on the server
 * thread.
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
        BREAK_PILLAR
    }

    /**
     * One client is shared by all instances, with a 10-second connect timeout.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(java.time.Duration.ofSeconds(10)).build();

	// Global rate-limit shared by all instances
	private static volatile long lastGlobalRequestMs = 0;

	public AiAction currentAction = AiAction.DEFAULT;
	private BrainState brainState = BrainState.IDLE;
	private String lastEvent = "Spawned";
	private long lastAiPoll = 0;
	public boolean isWaitingForAi = false;
	private int recentAttackersCount = 0;

	public BlockPos savedTreePos = null;
	public BlockPos savedHousePos = null;

	// --- Memory & tracking ---
	private final java.util.LinkedList<String> actionHistory = new java.util.LinkedList<>();
	private final Map<UUID, Integer> grudges = new HashMap<>();
	private String lastActionResult = "NONE";
	private String lastPrompt = "";
	private final Map<String, BlockPos> terrainMemory = new HashMap<>();
	private String detectedPattern = "";
	public int blockInventory = 0;

    // --- Evaluation: self grading per action ---
    private final Map<String, int[]> actionStats = new HashMap<>(); // action -> {successes, failures}
    private final Map<UUID, Map<String, Integer>> playerHabits = new HashMap<>(); // player -> {pattern -> count}

    // --- Tactic queue: prepared multi-step behaviour set by the AI ---
    private final java.util.LinkedList<String> tacticQueue = new java.util.LinkedList<>();

    // --- Lessons that were put into the last prompt ---
    private java.util.List<String> lastPromptLessons = new java.util.LinkedList<>();

    // --- Battle recorder: remember how the fight ended; feed a report into the next fight ---
    private static String lastBattleReport = "";
    /**
     * Static, so these stats and lastBattleReport outlive any single entity and are shared by all
     * of them.
     */
    private static final java.util.Map<java.util.UUID, java.util.Map<String,int[]>> playerActionStats = new java.util.HashMap<>();
    private long chatOrderUntilTick = 0;
    private String chatOrderCmd = "";

    /**
     * Static, shared across instances, and shown to the AI as reusable plans.
     */
    private static final java.util.Map<String,Integer> comboStats = new java.util.HashMap<>();

    private void requestAi() {
        long nowMs = System.currentTimeMillis();
        // Returns before isWaitingForAi is set, so a blocked caller simply retries on a later
        // poll. The window is shared by every instance through the static timestamp.
        if (nowMs - lastGlobalRequestMs < 1000) return;
        // Every early return below must clear this flag again. The async path clears it in its
        // finally block.
        isWaitingForAi = true;

		StringBuilder sb = new StringBuilder();
		sb.append("=== STATE ===\n");
		// Fraction times 100, truncated. For example, 160 of 200 gives 80 (OK) and 40 of 200 gives
		// 20, under 30, so LOW.
		int hpPct = (int)((this.m_21223_() / this.m_21233_()) * 100);
		sb.append("HP: ").append((int)this.m_21223_()).append("/").append((int)this.m_21233_()).append(hpPct < 30 ? " (LOW)" : " (OK)").append("\n");
		sb.append("Time: ").append(this.m_9236_().m_46461_() ? "day" : "night")
		  .append(" | Weather: ").append(this.m_9236_().m_46471_() ? "RAIN (fire will not spread!)" : "clear").append("\n");
		if (this.m_6060_()) sb.append("I AM ON FIRE!\n");
		sb.append("Current action: ").append(this.currentAction).append("\n");
// Compared in world ticks. The order line appears only while the tick is before
// chatOrderUntilTick.
if (this.m_9236_().m_46467_() < chatOrderUntilTick && !chatOrderCmd.isEmpty()) {
    sb.append("I am currently fulfilling a player's chat request: ").append(chatOrderCmd).append("\n");
}
		sb.append("Brain state: ").append(this.brainState).append("\n");
		sb.append("Last action result: ").append(this.lastActionResult).append("\n");
		sb.append("Event: ").append(this.lastEvent).append("\n");
		sb.append("Recent hits taken: ").append(this.recentAttackersCount).append("\n");
		sb.append("Dirt blocks in inventory: ").append(this.blockInventory).append("\n");

		sb.append("=== ENVIRONMENT ===\n");

		// The 64-block inflated box includes this entity, which the loop skips.
		List<LivingEntity> entities = this.m_9236_().m_45976_(LivingEntity.class, new net.minecraft.world.phys.AABB(this.m_20183_()).m_82400_(64.0D));
		int count = 0;

		BlockPos closestLog = null;
		double minLogDist = Double.MAX_VALUE;

		for(LivingEntity e : entities) {
			if(e == this) continue;

			if(e instanceof Player player) {
				// Players failing either check are skipped and not counted toward the cap.
				if(player.m_7500_() || player.m_5833_()) continue;

				BlockPos pPos = player.m_20183_();
				// Scans a 7x5x7 box per player, from one below to three above their feet. The
				// closest match across all listed players wins, not necessarily the match near the
				// closest player.
				for(BlockPos pos : BlockPos.m_121940_(pPos.m_7918_(-3, -1, -3), pPos.m_7918_(3, 3, 3))) {
					if(this.m_9236_().m_8055_(pos).m_204336_(BlockTags.f_13106_)) {
						double dist = pos.m_123331_(pPos);
						if(dist < minLogDist) {
							minLogDist = dist;
							closestLog = pos.m_7949_();
						}
					}
				}

				sb.append("Player \"").append(player.m_7755_().getString()).append("\" ")
				  .append((int)Math.sqrt(this.m_20280_(player))).append("m")
				  .append(", holding ").append(player.m_21205_().m_41619_() ? "nothing" : player.m_21205_().m_41720_().toString())
				  .append(", armor ").append(player.m_21230_())
				  .append(", HP ").append((int)player.m_21223_());
				if(player.m_20142_()) sb.append(", SPRINTING");

				Integer grudge = grudges.get(player.m_20148_());
				if(grudge != null) sb.append(", hit me ").append(grudge).append(" times total");

				// Friendship: protected player - Yrka must not attack or burn near them
				        if(isFriend(player)) {
        	    sb.append(", THIS PLAYER IS MY FRIEND - do NOT attack this player and do NOT burn or break anything near them!");
        	}

        	sb.append("\n");

        	// Habit profile from past encounters
        	Map<String,Integer> habits = playerHabits.get(player.m_20148_());
        	if(habits != null && !habits.isEmpty()) {
        	    sb.append("  Player habits: ");
        	    habits.forEach((h, n) -> sb.append(h).append(" x").append(n).append(" "));
        	    sb.append("\n");
        	}

        	// Self-grade: which of MY actions worked/failed against THIS player before
        	Map<String,int[]> vsPlayer = playerActionStats.get(player.m_20148_());
        	if(vsPlayer != null && !vsPlayer.isEmpty()) {
        	    sb.append("  My success vs THIS player: ");
        	    vsPlayer.forEach((a, s) -> sb.append(a).append(" ").append(s[0]).append("ok/").append(s[1]).append("fail "));
        	    sb.append("\n");
        	}

				count++;
			} else if(e instanceof Villager) {
				sb.append("Villager ").append((int)Math.sqrt(this.m_20280_(e))).append("m\n");
				count++;
			}

			// At most five players or villagers are listed. Entities after the cap are skipped
			// entirely, including their tree scan, so list order decides which ones are seen.
			if(count >= 5) break;
		}

		// Overwritten on every request. A null here makes a BURN_TREE reply fall through in
		// applyAiDecision.
		if(closestLog != null) {
			this.savedTreePos = closestLog;
			sb.append("Player is hiding near a tree!\n");
		} else {
			this.savedTreePos = null;
		}

		BlockPos closestDoor = null;
		double minDoorDist = Double.MAX_VALUE;
		// 33x9x33, or 9801 positions checked per request. The window scan repeats this only when
		// no occupied door is found.
		for(BlockPos pos : BlockPos.m_121940_(this.m_20183_().m_7918_(-16, -4, -16), this.m_20183_().m_7918_(16, 4, 16))) {
			if(this.m_9236_().m_8055_(pos).m_204336_(BlockTags.f_13095_)) {
				double dist = pos.m_123331_(this.m_20183_());
				if(dist < minDoorDist) {
					minDoorDist = dist;
					closestDoor = pos.m_7949_();
				}
			}
		}

		// Only consider the house when someone is near it
		if(closestDoor != null) {
			// A door counts only if isSomeoneNear accepts it with the same entity list used for
			// the prompt.
			if (!isSomeoneNear(closestDoor, entities)) {
			    closestDoor = null;
			}
	    }

		if(closestDoor != null) {
			this.savedHousePos = closestDoor;
			sb.append("House spotted nearby (wooden door visible) and someone is around it!\n");
		} else {
			BlockPos closestWindow = null;
			double minWindowDist = Double.MAX_VALUE;
			for(BlockPos pos : BlockPos.m_121940_(this.m_20183_().m_7918_(-16, -4, -16), this.m_20183_().m_7918_(16, 4, 16))) {
				if(this.m_9236_().m_8055_(pos).m_204336_(net.minecraftforge.common.Tags.Blocks.GLASS)
				|| this.m_9236_().m_8055_(pos).m_204336_(net.minecraftforge.common.Tags.Blocks.GLASS_PANES)) {
					double dist = pos.m_123331_(this.m_20183_());
					if(dist < minWindowDist) {
						minWindowDist = dist;
						closestWindow = pos.m_7949_();
					}
				}
			}
			// Windows are considered only when no qualifying door exists, so savedHousePos prefers
			// doors.
			if(closestWindow != null && isSomeoneNear(closestWindow, entities)) {
				this.savedHousePos = closestWindow;
				sb.append("Window (glass) spotted nearby - can break in!\n");
			} else {
				this.savedHousePos = null;
			}
		}

		if(!detectedPattern.isEmpty()) {
			sb.append("Pattern: ").append(detectedPattern).append("\n");
		}

		sb.append("=== MEMORY (recent actions) ===\n");
		if(actionHistory.isEmpty()) {
			sb.append("none\n");
		} else {
			int idx = 1;
			for(String h : actionHistory) sb.append(idx++).append(". ").append(h).append("\n");
		}

			if(!actionStats.isEmpty()) {
	sb.append("=== STATS (my success rates) ===\n");
	actionStats.forEach((a, s) -> sb.append(a).append(": ").append(s[0]).append(" ok / ").append(s[1]).append(" fail\n"));
}

		if(!terrainMemory.isEmpty()) {
			sb.append("=== TERRAIN MEMORY ===\n");
			terrainMemory.forEach((name, pos) -> sb.append(name).append(": ")
				.append(pos.m_123341_()).append(",").append(pos.m_123342_()).append(",").append(pos.m_123343_()).append("\n"));
		}

		// With no counted player or villager, nothing is sent and the rate-limit timestamp stays
		// untouched. FLEE is kept so a retreat is not cancelled.
		if(count == 0 && this.currentAction != AiAction.FLEE) {
			isWaitingForAi = false;
			this.currentAction = AiAction.DEFAULT;
			return;
		}

		String prompt = sb.toString();
		// An unchanged prompt skips the request unless the action is DEFAULT. DEFAULT always asks
		// again.
		if(prompt.equals(this.lastPrompt) && this.currentAction != AiAction.DEFAULT) { isWaitingForAi = false; return; }
		this.lastPrompt = prompt;

		// Record the request time for the global rate limit
		lastGlobalRequestMs = nowMs;

		// While waiting for the API, run the fallback behaviour
		if (this.currentAction == AiAction.DEFAULT) applyFallbackBehavior();

		final String currentPrompt = prompt;
		broadcastToAdmins("§7[AI] Context: " + currentPrompt.replace("\n", " | "));

		// --- Self-evaluated lessons: prepend what was learned in past battles, ask AI to leave a new one ---
		StringBuilder lsb = new StringBuilder();
		lsb.append("LESSONS FROM PAST BATTLES (follow them!):\n");
		// Remembered so that later grading knows which lessons were shown in this prompt.
		java.util.List<String> promptLessons = pickRelevantLessons();
		if(promptLessons.isEmpty()) {
			lsb.append("none yet\n");
		} else {
			int li = 1;
			for(String l : promptLessons) lsb.append(li++).append(". ").append(l).append("\n");
		}
		lastPromptLessons = promptLessons;
		// How the previous battle ended
		if(!lastBattleReport.isEmpty()) {
			lsb.append("PREVIOUS BATTLE REPORT: ").append(lastBattleReport).append("\n");
		}
		// Action chains that already worked well - reuse instead of inventing
		if(!comboStats.isEmpty()) {
			lsb.append("PROVEN COMBOS (multi-step plans that already worked - reuse them!):\n");
			comboStats.forEach((c, n) -> lsb.append(c).append(" (worked ").append(n).append("x)\n"));
		}
		lsb.append("You may add an optional JSON field \"lesson\": ONE short new lesson (in English) learned from MEMORY/STATS. Add it ONLY if something clearly failed or clearly worked. ");
		lsb.append("TACTIC: you may ALSO add an optional JSON field \"plan\": an array of 1-3 NEXT actions from the allowed list to execute IN ORDER after the current action finishes - a prepared multi-step tactic. Example: {\"action\":\"FLANK\",\"plan\":[\"SEEK_AND_BREAK_DOOR\",\"ATTACK_PLAYER\"]}. Combine moves like: flank, then break in, then strike; or retreat, heal, then ambush.");
		final String lessonsText = lsb.toString();
		// Captured on the server thread before going async. New lessons are tagged with the
		// pattern, or with DAY or NIGHT when there is none.
		final String situTag = !detectedPattern.isEmpty() ? detectedPattern : (this.m_9236_().m_46461_() ? "DAY" : "NIGHT");

		// Everything inside runs off the server thread. World changes are handed back through the
		// server executor.
		CompletableFuture.runAsync(() -> {
			try {
				JsonObject body = new JsonObject();
		body.addProperty("model", "deepseek-v4-flash-free");
		body.addProperty("temperature", 0.1);

		JsonArray msgs = new JsonArray();
		        JsonObject sysMsg = new JsonObject();
		        sysMsg.addProperty("role", "system");
		        // Several allowed names, such as USE_LIGHTNING and BUILD_UP, are not AiAction
		        // values and are mapped in applyAiDecision. Names added here need a branch there.
		        sysMsg.addProperty("content", "You are the AI brain of 'Yrka', a Minecraft monster raiding a village at night. Respond with ONLY valid JSON, no other text: {\"action\":\"ACTION_NAME\",\"reason\":\"very short reason\",\"taunt\":\"optional short creepy phrase addressed to the player, in English by default - vary it, NO gore, do NOT repeat threats to kill or dismember everyone\"}. Allowed actions: ATTACK_PLAYER, ATTACK_VILLAGER, FLEE, USE_LIGHTNING, BURN_TREE, BURN_HOUSE, BURN_VILLAGER, BURN_MULTIPLE, SEEK_AND_BREAK_DOOR, FLANK, BURN_PILLAR, BREAK_PILLAR, BUILD_UP, CALL_REINFORCEMENTS, RETREAT_AND_HEAL. Priority rules: 1. HIGHEST: IF Villagers are visible THEN attack or burn them (BURN_VILLAGER / ATTACK_VILLAGER). BURN_HOUSE ONLY if the context says someone is around the house - NEVER burn an empty house (no player or villager near it). 2. IF Weather is RAIN THEN NEVER choose BURN_* actions. 3. USE_LIGHTNING ONLY IF HP is LOW AND recent hits > 1. 4. BURN_TREE ONLY IF player is hiding near a tree. 5. IF Pattern: PLAYER_PILLARING_UP THEN pick one: BREAK_PILLAR (collapse the pillar under him), BUILD_UP (build your own dirt pillar to reach him - ONLY if Dirt blocks in inventory > 0), or BURN_PILLAR. 6. IF player keeps hitting you while backing away THEN FLANK. 7. IF HP is LOW and you cannot win THEN RETREAT_AND_HEAL or FLEE. 8. IF you cannot reach the player THEN SEEK_AND_BREAK_DOOR - it also breaks windows (glass) and walls. 9. NEVER repeat an action that just FAILED (see MEMORY). Examples: Input: 'Villager 8m, House spotted nearby' -> Output: {\"action\":\"BURN_HOUSE\",\"reason\":\"raid priority\"}. Input: 'HP: 40/199 (LOW), Recent hits taken: 5' -> Output: {\"action\":\"USE_LIGHTNING\",\"reason\":\"low hp, heavy pressure\"}. Input: 'Pattern: PLAYER_PILLARING_UP, Dirt blocks in inventory: 0' -> Output: {\"action\":\"BREAK_PILLAR\",\"reason\":\"no blocks, collapse his tower\",\"taunt\":\"Sitting up high... not for long.\"}");
		        msgs.add(sysMsg);

		        JsonObject lessonsMsg = new JsonObject();
		        lessonsMsg.addProperty("role", "system");
		        lessonsMsg.addProperty("content", lessonsText);
		        msgs.add(lessonsMsg);

		        JsonObject userMsg = new JsonObject();
		userMsg.addProperty("role", "user");
		userMsg.addProperty("content", currentPrompt);
		msgs.add(userMsg);
		body.add("messages", msgs);

				HttpRequest req = HttpRequest.newBuilder()
						.uri(URI.create("https://opencode.ai/zen/v1/chat/completions"))
						.header("Content-Type", "application/json")
				        .header("Authorization", "Bearer public")
						.timeout(java.time.Duration.ofSeconds(45))
						.POST(HttpRequest.BodyPublishers.ofString(body.toString()))
						.build();

				// Blocks the worker for up to the 45-second request timeout.
				HttpResponse<String> resp = CLIENT.send(req, HttpResponse.BodyHandlers.ofString());

				if (resp.statusCode() == 200) {
					JsonObject jsonResponse = JsonParser.parseString(resp.body()).getAsJsonObject();
					// A reply without a choices array throws here and lands in the
					// connection-error branch, which applies the backoff.
					JsonObject message = jsonResponse.getAsJsonArray("choices").get(0).getAsJsonObject().getAsJsonObject("message");

					// Thinking models put the answer in content, sometimes only in a reasoning field
					String reply = message.has("content") && !message.get("content").isJsonNull()
							? message.get("content").getAsString().trim() : "";
					// Reasoning fields are tried only when content is missing or empty.
					if (reply.isEmpty() && message.has("reasoning_content") && !message.get("reasoning_content").isJsonNull()) reply = message.get("reasoning_content").getAsString().trim();
					if (reply.isEmpty() && message.has("reasoning") && !message.get("reasoning").isJsonNull()) reply = message.get("reasoning").getAsString().trim();

					if (!reply.isEmpty()) {
						broadcastToAdmins("§b[AI] Response: " + reply);

						// Parse strict JSON {action, reason, taunt?}; fall back to plain-text keyword matching
						String action = reply;
						String taunt = null;
						try {
							// Only the text between the first '{' and the last '}' is parsed,
							// which tolerates prose around the JSON. If parsing throws, action
							// stays the full reply for keyword matching. Fields read before the
							// failure, such as a lesson, are kept.
							int i = reply.indexOf('{'), j = reply.lastIndexOf('}');
							if (i >= 0 && j > i) {
								JsonObject jr = JsonParser.parseString(reply.substring(i, j + 1)).getAsJsonObject();
								if (jr.has("action")) action = jr.get("action").getAsString();
								if (jr.has("reason")) broadcastToAdmins("§d[AI] Reason: " + jr.get("reason").getAsString());
								if (jr.has("taunt") && !jr.get("taunt").isJsonNull()) taunt = jr.get("taunt").getAsString();
								if (jr.has("lesson") && !jr.get("lesson").isJsonNull()) {
									String lesson = jr.get("lesson").getAsString().trim();
									if (!lesson.isEmpty()) {
										addLesson("[" + situTag + "] " + lesson);
										broadcastToAdmins("§d[AI] New lesson learned: " + lesson);
									}
								}
								if (jr.has("plan") && jr.get("plan").isJsonArray()) {
									synchronized(tacticQueue) {
										tacticQueue.clear();
										JsonArray planArr = jr.get("plan").getAsJsonArray();
										// The old plan is cleared first and then replaced by at
										// most three entries. A reply without a plan leaves the
										// queue untouched.
										for (int pi = 0; pi < planArr.size() && pi < 3; pi++) {
											tacticQueue.addLast(planArr.get(pi).getAsString());
										}
										broadcastToAdmins("§d[AI Tactic] Plan prepared: " + String.join(" -> ", tacticQueue));
									}
								}
							}
						} catch (Exception ignored) {}

						final String finalAction = action;
						final String finalTaunt = taunt;
						if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
							// applyAiDecision touches entity state, so it must run on the server
							// thread.
							serverLevel.m_7654_().execute(() -> applyAiDecision(finalAction, finalTaunt));
						}
					} else {
						broadcastToAdmins("§e[AI] Empty Response -> fallback behavior");
						if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
							serverLevel.m_7654_().execute(this::applyFallbackBehavior);
						}
					}
				} else {
					broadcastToAdmins("§c[AI] API Error: HTTP " + resp.statusCode() + " -> fallback behavior");
					if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
						serverLevel.m_7654_().execute(this::applyFallbackBehavior);
					}
				}
			} catch (Exception e) {
				broadcastToAdmins("§c[AI] Timeout or Connection Error -> fallback behavior");
				if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
					serverLevel.m_7654_().execute(() -> {
						// Backoff after a failure: do not hammer the API for ~10 seconds
						this.lastAiPoll = this.m_9236_().m_46467_() + 200;
						applyFallbackBehavior();
					});
				}
			} finally {
				if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
					// Queued after the decision or fallback task, so the flag clears only once
					// that task has run.
					serverLevel.m_7654_().execute(() -> isWaitingForAi = false);
				}
			}
		});
	}

	/**
	 * Matching is by substring on either the parsed action or the whole raw reply, so the first
	 * matching branch wins when several names appear. ATTACK_PLAYER is tested before
	 * ATTACK_VILLAGER. The house and tree branches need a saved position; without one they fall
	 * through to later checks and usually end at DEFAULT.
	 */
	private void applyAiDecision(String reply, String taunt) {
		if (reply.contains("USE_LIGHTNING")) {
			executeLightningStrike();
			// Recorded as SUCCESS as soon as it is cast, whatever the outcome.
			this.currentAction = AiAction.DEFAULT;
recordAction("USE_LIGHTNING", "SUCCESS");
		} else if (reply.contains("CALL_REINFORCEMENTS")) {
			executeCallReinforcements();
			this.currentAction = AiAction.ATTACK_PLAYER;
		} else if (reply.contains("RETREAT_AND_HEAL")) {
			// 300 ticks is 15 seconds, at amplifier 1.
			this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 300, 1));
			this.currentAction = AiAction.FLEE;
recordAction("RETREAT_AND_HEAL", "STARTED");
		} else if (reply.contains("BREAK_PILLAR")) {
			// Used only when the current target is a player; otherwise the action resets to
			// DEFAULT.
			if (this.m_5448_() instanceof Player) {
				this.currentAction = AiAction.BREAK_PILLAR;
			} else {
				this.currentAction = AiAction.DEFAULT;
			}
		} else if (reply.contains("BUILD_UP")) {
			// Handled as a regular player attack
			this.currentAction = AiAction.ATTACK_PLAYER;
		} else if (reply.contains("BURN_PILLAR")) {
			if (this.m_5448_() != null) {
				// BURN_PILLAR reuses BURN_TREE aimed two blocks below the target, replacing any
				// saved tree.
				this.savedTreePos = this.m_5448_().m_20183_().m_6625_(2);
				this.currentAction = AiAction.BURN_TREE;
			} else {
				this.currentAction = AiAction.DEFAULT;
			}
		} else if (reply.contains("BURN_MULTIPLE") && this.savedHousePos != null) {
			this.currentAction = AiAction.BURN_MULTIPLE;
		} else if (reply.contains("SEEK_AND_BREAK_DOOR") && this.savedHousePos != null) {
			this.currentAction = AiAction.SEEK_AND_BREAK_DOOR;
		} else if (reply.contains("BURN_HOUSE") && this.savedHousePos != null) {
			this.currentAction = AiAction.BURN_HOUSE;
		} else if (reply.contains("BURN_TREE") && this.savedTreePos != null) {
			this.currentAction = AiAction.BURN_TREE;
		} else if (reply.contains("BURN_VILLAGER")) {
			this.currentAction = AiAction.BURN_VILLAGER;
		} else if (reply.contains("ATTACK_PLAYER")) {
			this.currentAction = AiAction.ATTACK_PLAYER;
		} else if (reply.contains("ATTACK_VILLAGER")) {
			this.currentAction = AiAction.ATTACK_VILLAGER;
		} else if (reply.contains("FLANK")) {
			this.currentAction = AiAction.FLANK;
		} else if (reply.contains("FLEE")) {
			this.currentAction = AiAction.FLEE;
		} else {
			this.currentAction = AiAction.DEFAULT;
		}
		// Every path ending in FLEE, including RETREAT_AND_HEAL, goes through this null call.
		if(this.currentAction == AiAction.FLEE) this.m_6710_(null);

		// Taunt: sent to the nearest player within 32 blocks
		if (taunt != null && !taunt.isEmpty()) {
			// The taunt is sent whatever action was chosen, including DEFAULT.
			net.minecraft.world.entity.player.Player nearest =
					this.m_9236_().m_45930_(this, 32.0D);
			if (nearest != null) {
				nearest.m_213846_(net.minecraft.network.chat.Component.m_237113_(
						"§4<Yrka> §c" + taunt));
			}
		}
	}
}
