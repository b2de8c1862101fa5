package net.mcreator.yrka.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class YrkaEntity extends Monster {

	
	/**
	 * One client is shared by all entities. Connect times out after 10 s, and each request has its
	 * own 45 s limit.
	 */
	private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
	// Shared by every Yrka entity: forces at least one second between any two requests.
	private static volatile long lastGlobalRequestMs = 0;
	
	public enum AiAction {
		DEFAULT, ATTACK_PLAYER, ATTACK_VILLAGER, FLEE, BURN_TREE, BURN_HOUSE, BURN_VILLAGER, BURN_MULTIPLE, SEEK_AND_BREAK_DOOR,
		FLANK, BREAK_PILLAR
	}
	
	public AiAction currentAction = AiAction.DEFAULT;

	private BrainState brainState = BrainState.IDLE;
	private BrainState lastBrainState = BrainState.IDLE;
	private long ambushUntilTick = 0;
	private long nextTrickTick = 0;
	private BlockPos lastPlayerPos = null;
	private final LinkedList<String> actionHistory = new LinkedList<>(); // last battle actions

	private void saveWorldMemory() {
		java.nio.file.Path path = memoryFilePath();
		if (path == null) return;
		try {
			JsonObject root = new JsonObject();
			JsonArray la = new JsonArray(); synchronized (LESSONS) { for (String l : LESSONS) la.add(l); }
			root.add("lessons", la);
			JsonObject sc = new JsonObject(); lessonScore.forEach(sc::addProperty); root.add("lessonScore", sc);
			root.addProperty("lastBattleReport", lastBattleReport);
			JsonObject co = new JsonObject(); comboStats.forEach(co::addProperty); root.add("combos", co);
			JsonObject ps = new JsonObject();
			// Each player's map is flattened into "<action>_ok" and "<action>_fail" keys, e.g.
			// FLANK {3, 1} becomes "FLANK_ok":3, "FLANK_fail":1; loadWorldMemory splits them back
			// on the "_ok" suffix.
			playerActionStats.forEach((uuid, m) -> { JsonObject o = new JsonObject(); m.forEach((a, s) -> { o.addProperty(a + "_ok", s[0]); o.addProperty(a + "_fail", s[1]); }); ps.add(uuid.toString(), o); });
			root.add("playerStats", ps);
			JsonObject ch = new JsonObject();
			synchronized (chatHistory) { chatHistory.forEach((uuid, lines) -> { JsonArray arr = new JsonArray(); for (String lineH : lines) arr.add(lineH); ch.add(uuid.toString(), arr); }); }
			root.add("chatHistory", ch);
			Files.writeString(path, root.toString());
		} catch (Exception e) {
			broadcastToAdmins("§c[Memory] Failed to save yrka_memory.json: " + e.getMessage());
		}
	}

	/**
	 * A null path or a missing file loads nothing and sends no message. A parse error partway
	 * through keeps whatever was already read and reports to admins.
	 */
	private void loadWorldMemory() {
		try {
			java.nio.file.Path path = memoryFilePath();
			if (path == null || !Files.exists(path)) return;
			JsonObject root = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
			if (root.has("lessonScore")) for (Map.Entry<String, JsonElement> en : root.getAsJsonObject("lessonScore").entrySet()) lessonScore.put(en.getKey(), en.getValue().getAsInt());
			if (root.has("lessons")) for (JsonElement el : root.getAsJsonArray("lessons")) addLesson(el.getAsString());
			if (root.has("lastBattleReport")) lastBattleReport = root.get("lastBattleReport").getAsString();
			if (root.has("combos")) for (Map.Entry<String, JsonElement> en : root.getAsJsonObject("combos").entrySet()) comboStats.put(en.getKey(), en.getValue().getAsInt());
			// Each player entry has its own try, so a bad UUID or a malformed entry skips only
			// that player and the rest still load.
			if (root.has("playerStats")) for (Map.Entry<String, JsonElement> en : root.getAsJsonObject("playerStats").entrySet()) {
				try {
					JsonObject o = en.getValue().getAsJsonObject(); Map<String, int[]> m = new HashMap<>();
					// Dropping the last 3 characters removes "_ok". A missing "_fail" counts as 0,
					// and an action stored with only a "_fail" key is not restored.
					for (Map.Entry<String, JsonElement> f : o.entrySet()) if (f.getKey().endsWith("_ok")) { String a = f.getKey().substring(0, f.getKey().length() - 3); m.put(a, new int[]{f.getValue().getAsInt(), o.has(a + "_fail") ? o.get(a + "_fail").getAsInt() : 0}); }
					playerActionStats.put(UUID.fromString(en.getKey()), m);
				} catch (Exception ignored) {}
			}
			if (root.has("chatHistory")) for (Map.Entry<String, JsonElement> en : root.getAsJsonObject("chatHistory").entrySet()) {
				try { LinkedList<String> h = new LinkedList<>(); for (JsonElement el : en.getValue().getAsJsonArray()) h.addLast(el.getAsString()); chatHistory.put(UUID.fromString(en.getKey()), h); } catch (Exception ignored) {}
			}
			broadcastToAdmins("§d[Memory] yrka_memory.json loaded: lessons " + LESSONS.size() + ", combos " + comboStats.size());
		} catch (Exception e) {
			broadcastToAdmins("§c[Memory] Failed to read yrka_memory.json: " + e.getMessage());
		}
	}
	private final Map<UUID, Integer> grudges = new HashMap<>();
	private String detectedPattern = "";

	private boolean rageActivated = false;
	private final Map<String, int[]> actionStats = new HashMap<>(); // action -> {ok, fail}

	/**
	 * Setting the same state again neither changes lastBrainState nor broadcasts.
	 */
	private void setBrainState(BrainState state) {
		if (brainState != state) {
			lastBrainState = brainState;
			brainState = state;
			broadcastToAdmins("§8[AI State] " + lastBrainState + " -> " + brainState);
		}
	}

	private void runLocalBrain() {
		if (this.m_9236_().m_5776_()) return;
		// While a chat order is active, the whole brain is skipped.
		if (this.m_9236_().m_46467_() < chatOrderUntilTick) return;
		Player prey = this.m_9236_().m_45930_(this, 256.0D);
		if (prey != null && (prey.m_7500_() || prey.m_5833_())) prey = null;
		if (prey != null && isFriend(prey)) prey = null; // friendly players are not prey
		if (prey != null) {
			lastPlayerPos = prey.m_20183_();
			if (this.m_5448_() == null && this.currentAction != AiAction.FLEE) {
				this.m_6710_(prey);
				broadcastToAdmins("\u00a78[AI Target] Player found: " + prey.m_7755_().getString() + ", distance " + (int) Math.sqrt(this.m_20280_(prey)));
			}
		}
		// This runs before the no-prey branch, so low health means fleeing even with nobody in
		// sight. For example, max health 100 flees below 28. RAGE and RETREAT both flee; only the
		// state differs.
		if (this.m_21223_() < this.m_21233_() * 0.28F) {
			setBrainState(rageActivated ? BrainState.RAGE : BrainState.RETREAT);
			this.currentAction = AiAction.FLEE;
			this.m_6710_(null);
			if (!this.m_21023_(MobEffects.f_19605_)) this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 120, 0));
			if (prey != null) {
				// Only the two horizontal parts of away are added, so the flee target stays at her
				// own height.
				Vec3 away = this.m_20182_().m_82546_(prey.m_20182_()).m_82541_().m_82490_(8.0D);
				this.m_21573_().m_26519_(this.m_20185_() + away.f_82479_, this.m_20186_(), this.m_20189_() + away.f_82481_, 1.45D);
			}
			return;
		}
		if (prey == null) {
			if (this.lastPlayerPos != null) {
				setBrainState(BrainState.STALKING);
				// The +0.5 offsets aim at the centre of the last seen block. A new path is set
				// only when the current one is finished.
				if (this.m_21573_().m_26571_()) this.m_21573_().m_26519_(this.lastPlayerPos.m_123341_() + 0.5D, this.lastPlayerPos.m_123342_(), this.lastPlayerPos.m_123343_() + 0.5D, 1.0D);
			} else {
				setBrainState(BrainState.IDLE);
			}
			return;
		}
		// Habits are sampled on one call in 100 of the tick counter, not every tick.
		if (f_19797_ % 100 == 0) {
			if (prey.m_21230_() >= 10) recordHabit(prey, "PLAYER_ARMORED");
			if (prey.m_21205_().m_150930_(Items.f_42411_) || prey.m_21205_().m_150930_(Items.f_42717_)) recordHabit(prey, "PLAYER_RANGED_WEAPON");
			if (prey.m_21205_().m_150930_(Items.f_42740_) || prey.m_21206_().m_150930_(Items.f_42740_)) recordHabit(prey, "PLAYER_USES_SHIELD");
			if (prey.m_20142_()) recordHabit(prey, "PLAYER_RUNS_AWAY");
		}
		// dist is squared, as the sqrt on line 121 shows: 9, 25, 36 and 400 mean 3, 5, 6 and 20
		// blocks.
		double dist = this.m_20280_(prey);
		// The chance is 1 in 90 per call, and only at 6 to 20 blocks. A trick holds still for 40
		// ticks, and the next one can come only 300 ticks later.
		if (this.m_9236_().m_46467_() > nextTrickTick && dist > 36.0D && dist < 400.0D && f_19796_.m_188503_(90) == 0) {
			setBrainState(BrainState.TRICK);
			this.currentAction = AiAction.FLANK;
			ambushUntilTick = this.m_9236_().m_46467_() + 40L; nextTrickTick = this.m_9236_().m_46467_() + 300L;
			this.m_21573_().m_26573_();
			broadcastToAdmins("§8[AI Trick] Yrka pauses and changes angle instead of rushing straight.");
			return;
		}
		// During the ambush window the method returns early, so FLANK stays the current action.
		if (this.m_9236_().m_46467_() < ambushUntilTick) return;
		// A height gap of over 2 blocks is checked before the path and distance checks, so a
		// player above her always leads to siege handling.
		if (prey.m_20186_() - this.m_20186_() > 2.0D) {
			setBrainState(BrainState.SIEGE);
			// Player is above her: if the block beneath the player is solid with air on at least three
			// sides, it is a lone pillar and gets broken; otherwise keep attacking.
			BlockPos below = prey.m_20183_().m_7495_();
			int airSides = 0;
			for (BlockPos side : new BlockPos[]{below.m_122012_(), below.m_122019_(), below.m_122029_(), below.m_122024_()})
				if (this.m_9236_().m_8055_(side).m_60795_()) airSides++;
			if (!this.m_9236_().m_8055_(below).m_60795_() && airSides >= 3) this.currentAction = AiAction.BREAK_PILLAR;
			else this.currentAction = AiAction.ATTACK_PLAYER;
			return;
		}
		// No walking route -> attack directly and dig through.
		if (!this.canPathReachTarget(prey) && dist > 9.0D) {
			setBrainState(BrainState.SIEGE);
			this.currentAction = AiAction.ATTACK_PLAYER;
			broadcastToAdmins("§8[AI Path] no route to player -> digging through");
			return;
		}
		if (dist < 25.0D) {
			setBrainState(BrainState.COMBAT);
			this.currentAction = AiAction.ATTACK_PLAYER;
			this.m_6710_(prey);
			return;
		}
		if (detectedPattern.equals("PLAYER_IN_WATER")) { setBrainState(BrainState.HUNTING); this.currentAction = AiAction.ATTACK_PLAYER; }
		else if (!prey.m_20142_() && grudges.getOrDefault(prey.m_20148_(), 0) < 2) { setBrainState(BrainState.HUNTING); this.currentAction = AiAction.ATTACK_PLAYER; }
		else { setBrainState(BrainState.TRICK); this.currentAction = AiAction.FLANK; }
		this.m_6710_(prey);
		// Pathing is only restarted when the current path is done, so the route isn't reset on
		// every call.
		if (this.m_21573_().m_26571_()) this.m_21573_().m_5624_(prey, 1.25D);
	}

	/**
	 * Static, so every Yrka entity shares it; it is written to and read from yrka_memory.json.
	 */
	private static final LinkedList<String> LESSONS = new LinkedList<>();  // durable lessons learned across rounds
	private static final Map<String, Integer> lessonScore = new HashMap<>(); // lesson -> score
	private static String lastBattleReport = "";                  // report of the most recent death
	private static final Map<UUID, Map<String, int[]>> playerActionStats = new HashMap<>(); // player -> action -> {ok, fail}

	private static final Map<String, Integer> comboStats = new HashMap<>(); // combo -> successful repetitions

	private long nextSelfAnalysisTick = 0;
	private long chatOrderUntilTick = 0;
	private static final Map<UUID, LinkedList<String>> chatHistory = new HashMap<>();

	private void requestSelfAnalysis() {
		// Global rate limit: a request within 1 second of the previous one is postponed.
		long nowMs = System.currentTimeMillis();
		// When rate-limited, the analysis is retried 200 ticks later instead of being dropped.
		if (nowMs - lastGlobalRequestMs < 1000) { nextSelfAnalysisTick = f_19797_ + 200; return; }
		lastGlobalRequestMs = nowMs;
		StringBuilder an = new StringBuilder("=== MY OVERALL STATS ===\n");
		actionStats.forEach((a, s) -> an.append(a).append(": ").append(s[0]).append(" ok / ").append(s[1]).append(" fail\n"));
		an.append("=== RECENT ACTIONS ===\n");
		for (String h : actionHistory) an.append(h).append("\n");
		if (!comboStats.isEmpty()) { an.append("=== PROVEN COMBOS ===\n"); comboStats.forEach((c, n) -> an.append(c).append(" x").append(n).append("\n")); }
		if (!lastBattleReport.isEmpty()) an.append("=== PREVIOUS DEATH ===\n").append(lastBattleReport).append("\n");
		// The context and the tag are built on the calling thread before going async, so they
		// reflect the state at request time.
		String analysisContext = an.toString();
		final String analysisSituTag = !detectedPattern.isEmpty() ? detectedPattern : (m_9236_().m_46461_() ? "DAY" : "NIGHT");
		CompletableFuture.runAsync(() -> {
			try {
				JsonObject body = new JsonObject();
				body.addProperty("model", "deepseek-v4-flash-free");
				body.addProperty("temperature", 0.2D);
				JsonArray msgs = new JsonArray();
				JsonObject sysMsg = new JsonObject(); sysMsg.addProperty("role", "system");
				sysMsg.addProperty("content", "You analyze the combat statistics of 'Yrka', a Minecraft monster. Study her stats, action log and combos and produce ONE main practical insight. Respond with ONLY valid JSON, no other text: {\"lesson\":\"one short lesson in English about what clearly works or what to avoid\"}.");
				msgs.add(sysMsg);
				JsonObject userMsg = new JsonObject(); userMsg.addProperty("role", "user");
				userMsg.addProperty("content", analysisContext);
				msgs.add(userMsg);
				body.add("messages", msgs);
				HttpRequest req = HttpRequest.newBuilder().uri(URI.create("https://opencode.ai/zen/v1/chat/completions"))
						.header("Content-Type", "application/json").header("Authorization", "Bearer public")
						.timeout(Duration.ofSeconds(45)).POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
				HttpResponse<String> resp = CLIENT.send(req, HttpResponse.BodyHandlers.ofString());
				// Any non-200 status is ignored without a message.
				if (resp.statusCode() == 200) {
					JsonObject msg = JsonParser.parseString(resp.body()).getAsJsonObject().getAsJsonArray("choices").get(0).getAsJsonObject().getAsJsonObject("message");
					String reply = ""; if (msg.has("content") && !msg.get("content").isJsonNull()) reply = msg.get("content").getAsString().trim();
					// The reply may wrap the JSON in other text. Everything from the first '{' to
					// the last '}' is parsed, e.g. "Sure: {...} done" becomes "{...}".
					int ci = reply.indexOf('{'), cj = reply.lastIndexOf('}');
					if (ci >= 0 && cj > ci) {
						JsonObject jr = JsonParser.parseString(reply.substring(ci, cj + 1)).getAsJsonObject();
						if (jr.has("lesson") && !jr.get("lesson").isJsonNull()) {
							String lesson = jr.get("lesson").getAsString().trim();
							if (!lesson.isEmpty()) {
								// Lesson tagged with the situation it was learned in.
								addLesson("[" + analysisSituTag + "] " + lesson);
								broadcastToAdmins("§d[Self-Analysis] Main takeaway: " + lesson);
								Level level = m_9236_();
								// The save is handed to the server level's executor instead of
								// running on the async thread. It happens only when the level is a
								// ServerLevel.
								if (level instanceof ServerLevel sl) sl.m_7654_().execute(this::saveWorldMemory);
							}
						}
					}
				}
			} catch (Exception e) {
				// Network, timeout and JSON parse errors all end here and only notify admins.
				broadcastToAdmins("§c[Self-Analysis] Error: " + e.getMessage());
			}
		});
	}

	public enum BrainState { IDLE, STALKING, HUNTING, SIEGE, COMBAT, RETREAT, RAGE, TRICK }
}
