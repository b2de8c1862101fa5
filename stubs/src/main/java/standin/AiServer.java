// Stand-in for the AI chat-completions server (not the real model), written for the tests and the example host:
// a loopback HTTP server whose answers are computed from the request's messages, the way the mod's prompts ask.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Runs a loopback HTTP server on a free port that answers chat-completion POSTs without any model:
 * handle picks battle, chat or analysis by fixed phrases in the first (system) message, and that
 * handler builds a JSON answer from the last user message with regexes. Call start first, read url
 * from it, and call stop to close it. Unlike a real chat-completions service, it ignores the key,
 * the model and every other request field. It returns only choices[0].message.content, with no
 * role, id or usage. Any other path, method or prompt wording gets an empty 400.
 */
public class AiServer {
	private final HttpServer server;

	private AiServer(HttpServer server) {
		this.server = server;
	}

	public static AiServer start() {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", AiServer::handle);
			server.start();
			return new AiServer(server);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/chat/completions";
	}

	public void stop() {
		server.stop(0);
	}

	private static void handle(HttpExchange ex) throws IOException {
		JsonObject content = null;
		if (ex.getRequestMethod().equals("POST") && ex.getRequestURI().getPath().endsWith("/chat/completions")) {
			JsonArray msgs = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject().getAsJsonArray("messages");
			String system = msgs.get(0).getAsJsonObject().get("content").getAsString();
			String user = "";
			for (JsonElement m : msgs)
				if (m.getAsJsonObject().get("role").getAsString().equals("user"))
					user = m.getAsJsonObject().get("content").getAsString();
			// The answer is chosen by substrings of the system prompt, so a prompt reworded in the
			// mod stops matching here and falls through to the 400 below.
			if (system.contains("AI brain of 'Yrka'"))
				content = battle(user);
			else if (system.contains("\"reply\"") && system.contains("COME_TO_PLAYER"))
				content = chat(user);
			else if (system.contains("analyze the combat statistics"))
				content = analysis(user);
		}
		byte[] out = new byte[0];
		if (content != null) {
			JsonObject message = new JsonObject();
			message.addProperty("content", content.toString());
			JsonObject choice = new JsonObject();
			choice.add("message", message);
			JsonArray choices = new JsonArray();
			choices.add(choice);
			JsonObject body = new JsonObject();
			body.add("choices", choices);
			out = body.toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json");
		}
		// A length of -1 makes HttpServer send no body, so a 400 here has no JSON error object,
		// unlike a real service's 400.
		ex.sendResponseHeaders(content != null ? 200 : 400, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	// Battle state: the first rule of the prompt's priority list that applies and has an allowed, not just failed, action.
	private static JsonObject battle(String state) {
		boolean rain = state.contains("Weather: RAIN");
		int hits = number(state, "Recent hits taken: (\\d+)");
		List<String> failed = all(state, "(?m)^\\d+\\. ([A-Z_]+) -> FAILED");
		String name = null, friendName = null;
		boolean sprinting = false;
		for (String line : all(state, "(?m)^(Player \".*)$")) {
			String n = line.substring(8, line.indexOf('"', 8));
			if (!line.contains("MY FRIEND"))
				name = name == null ? n : name;
			else if (friendName == null)
				friendName = n;
			sprinting |= line.contains(", SPRINTING");
		}
		name = name == null ? friendName : name;
		String[][] rules = {
			{state.contains("\nVillager ") ? "villagers in sight" : null, "BURN_VILLAGER", "ATTACK_VILLAGER"},
			{state.contains("Pattern: PLAYER_PILLARING_UP") ? "he is pillaring up" : null, "BREAK_PILLAR",
				number(state, "Dirt blocks in inventory: (\\d+)") > 0 ? "BUILD_UP" : "BURN_PILLAR", "BURN_PILLAR"},
			{state.contains("(LOW)") ? "low hp, " + hits + " recent hits" : null, hits > 1 ? "USE_LIGHTNING" : "RETREAT_AND_HEAL",
				"RETREAT_AND_HEAL", "FLEE"},
			{state.contains("hiding near a tree") ? "player hides near a tree" : null, "BURN_TREE"},
			{state.contains("House spotted nearby") ? "someone is around the house" : null, "SEEK_AND_BREAK_DOOR", "BURN_HOUSE"},
			{state.contains("Window (glass) spotted") ? "someone is behind the window" : null, "SEEK_AND_BREAK_DOOR"},
			{sprinting && state.contains("Event: Hit by") ? "he hits me and backs away" : null, "FLANK"},
			{"go for the player", "ATTACK_PLAYER", "FLANK"}
		};
		String action = "ATTACK_PLAYER", reason = "nothing else left";
		search: for (String[] rule : rules)
			for (int i = 1; rule[0] != null && i < rule.length; i++)
				if (!(rain && rule[i].startsWith("BURN_")) && !failed.contains(rule[i])) {
					action = rule[i];
					reason = rule[0] + (rain && rule[1].startsWith("BURN_") ? ", rain: no fire" : "");
					break search;
				}
		JsonObject r = new JsonObject();
		r.addProperty("action", action);
		r.addProperty("reason", reason);
		if (name != null)
			r.addProperty("taunt", name + ", " + switch (action) {
				case "BURN_VILLAGER", "BURN_TREE", "BURN_HOUSE", "BURN_PILLAR" -> "can you smell the smoke?";
				case "BREAK_PILLAR", "BUILD_UP", "BURN_MULTIPLE" -> "your tower will not keep you up there.";
				case "USE_LIGHTNING" -> "look at the sky.";
				case "RETREAT_AND_HEAL", "FLEE" -> "this is not over.";
				case "SEEK_AND_BREAK_DOOR" -> "walls will not keep me out.";
				case "FLANK" -> "look behind you.";
				default -> "I can see you.";
			});
		if (!failed.isEmpty())
			r.addProperty("lesson", failed.get(failed.size() - 1) + " failed recently: do not repeat it, try " + action + " instead.");
		String[] plan = switch (action) {
			case "RETREAT_AND_HEAL" -> new String[] {"FLANK", "ATTACK_PLAYER"};
			case "SEEK_AND_BREAK_DOOR", "BREAK_PILLAR", "BUILD_UP", "BURN_PILLAR", "BURN_TREE", "FLANK" -> new String[] {"ATTACK_PLAYER"};
			default -> new String[0];
		};
		if (plan.length > 0) {
			JsonArray p = new JsonArray();
			for (String s : plan)
				p.add(s);
			r.add("plan", p);
		}
		return r;
	}

	// Chat line: the command the words ask for, a reply quoting them, and the friendship change by their tone.
	private static JsonObject chat(String context) {
		String name = find(context, "^Player \"(.*?)\" \\(distance");
		String words = find(context, "wrote in chat: \"(.*?)\" \\| Context:");
		String w = words.toLowerCase();
		boolean house = context.contains("Context: a house IS nearby");
		boolean friend = context.contains("(THIS PLAYER IS MY FRIEND)");
		boolean unfriend = has(w, "stop being friends|not (be )?friends|unfriend|leave me alone for good|не друзья");
		boolean forgive = has(w, "sorry|apologi[sz]e|forgive me|прости|извини");
		String action = "NONE";
		if (unfriend)
			action = "NONE";
		else if (has(w, "\\bburn|сожги") && has(w, "house|дом"))
			action = house ? "BURN_HOUSE" : "NONE";
		else if (has(w, "\\b(break|smash|destroy)|сломай|разрушь") && has(w, "house|дом"))
			action = house ? "BREAK_HOUSE" : "NONE";
		else if (has(w, "house|дом"))
			action = house ? "GO_TO_HOUSE" : "NONE";
		else if (has(w, "\\bcome\\b|\\bover here\\b|иди сюда|ко мне"))
			action = "COME_TO_PLAYER";
		else if (has(w, "\\b(attack|fight|hit) me\\b|атакуй|нападай"))
			action = friend ? "NONE" : "ATTACK_PLAYER";
		else if (has(w, "go away|\\bleave\\b|уходи|уйди"))
			action = "GO_AWAY";
		int tone = all(w, "(thank|please|love|nice|cute|kind|hello|\\bhi\\b|good|beautiful|sorry|спасибо|люблю|привет|пожалуйста)").size()
				- all(w, "(fuck|bitch|asshole|idiot|stupid|moron|shut up|hate|ugly|dumb|die\\b|дура|идиот|сука|заткнись)").size();
		JsonObject r = new JsonObject();
		r.addProperty("reply", name + ", you said \"" + words + "\". " + (unfriend ? "Then goodbye, we are not friends anymore."
				: forgive ? "I forgive you. " : "") + switch (action) {
			case "COME_TO_PLAYER" -> "I am coming to you.";
			case "GO_TO_HOUSE" -> "I am going to the house.";
			case "BREAK_HOUSE" -> "I will break that house.";
			case "BURN_HOUSE" -> "I will burn that house.";
			case "ATTACK_PLAYER" -> "As you wish, I am coming for you.";
			case "GO_AWAY" -> "I am leaving.";
			default -> unfriend ? "" : has(w, "house|дом") && !house ? "I see no house here, so I stay." : "I will stay where I am.";
		});
		r.addProperty("action", action);
		r.addProperty("friendship", Math.max(-2, Math.min(2, tone)));
		if (forgive)
			r.addProperty("forgive", true);
		if (unfriend)
			r.addProperty("unfriend", true);
		return r;
	}

	// Statistics: the best and the worst action by ok minus fail.
	private static JsonObject analysis(String stats) {
		Matcher m = Pattern.compile("(?m)^([A-Z_]+): (\\d+) ok / (\\d+) fail$").matcher(stats);
		String best = null, worst = null;
		int bestScore = Integer.MIN_VALUE, worstScore = Integer.MAX_VALUE;
		while (m.find()) {
			int score = Integer.parseInt(m.group(2)) - Integer.parseInt(m.group(3));
			if (score > bestScore) {
				bestScore = score;
				best = m.group(1);
			}
			if (score < worstScore) {
				worstScore = score;
				worst = m.group(1);
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("lesson", best == null ? "" : best + " works best (score " + bestScore + "), " + worst
				+ " works worst (score " + worstScore + "): prefer " + best + ", avoid " + worst + ".");
		return r;
	}

	private static boolean has(String text, String regex) {
		return Pattern.compile(regex).matcher(text).find();
	}

	private static String find(String text, String regex) {
		Matcher m = Pattern.compile(regex, Pattern.MULTILINE).matcher(text);
		return m.find() ? m.group(1) : "";
	}

	private static List<String> all(String text, String regex) {
		List<String> found = new ArrayList<>();
		Matcher m = Pattern.compile(regex).matcher(text);
		while (m.find())
			found.add(m.group(1));
		return found;
	}

	private static int number(String text, String regex) {
		String n = find(text, regex);
		return n.isEmpty() ? 0 : Integer.parseInt(n);
	}
}
