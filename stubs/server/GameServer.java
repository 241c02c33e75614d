// Stands in for the game's server: answers the form POSTs of managers.ApiManager (/api) and the
// crash reports of engine.CustomExceptionHandler (/crash) on 127.0.0.1, from what each request
// carries and from its own configuration, stubs/server/gameserver.properties (read from the
// working directory, the project folder). Players and codes are kept in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Each request passes through one handler: read gathers the body as UTF-8, parse splits the form
 * fields, the fields and path are logged in requests, and answer builds a Properties reply whose
 * stored text is sent with status 200. answer is synchronized, so the players, giftCodes and
 * counters it shares with settings, register and redeem change one request at a time. Apart from
 * /crash, every request is tied to a player by its lowercased userKey, with a new key made when it
 * is blank. start keeps one running server until stop clears it.
 */
public class GameServer {
	private static GameServer running;

	/** The form fields of every request received, plus "path". */
	public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** The e-mails register sent: address -> text. */
	public final Map<String, String> mails = Collections.synchronizedMap(new HashMap<String, String>());

	/** Its settings, read at start; a test may change one for a while (and put it back). */
	public final Properties config = load("stubs/server/gameserver.properties");
	private final HttpServer http;
	private final long started = System.currentTimeMillis();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, String> giftCodes = new HashMap<String, String>();
	private int crashReports = 0;
	private int playersMade = 0;

	private static class Player {
		String testGroup;
		String country = "";
		Set<String> redeemed = new HashSet<String>();
		List<String> receipts = new ArrayList<String>();
		int goldGiven;
		int friendDollars;
		int friendGold;
		boolean cheating;
	}

	/**
	 * Returns the running server, starting one on the port of api_url in the game's
	 * server.properties asset.
	 */
	public static synchronized GameServer start() {
		if (running == null)
			running = new GameServer();
		return running;
	}

	private GameServer() {
		try {
			URL url = new URL(load("src/main/assets/files/server.properties").getProperty("api_url"));
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = parse(read(exchange.getRequestBody()));
				form.put("path", exchange.getRequestURI().getPath());
				requests.add(form);
				byte[] body = answer(form).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		http.start();
	}

	public void stop() {
		http.stop(0);
		synchronized (GameServer.class) {
			if (running == this)
				running = null;
		}
	}

	private synchronized String answer(Map<String, String> form) {
		Properties out = new Properties();
		String refusal = null;
		String action = String.valueOf(form.get("action"));
		String key = trim(form.get("userKey")).toLowerCase();

		if (form.get("path").equals("/crash")) {
			out.setProperty("reports", String.valueOf(++crashReports));
		} else {
			// a blank key gets a new player; a key the server doesn't know is taken over
			if (key.equals("")) {
				do {
					key = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
				} while (players.containsKey(key));
			}
			Player player = players.get(key);
			if (player == null) {
				player = new Player();
				String[] groups = config.getProperty("test_groups", "").split(",");
				player.testGroup = groups[playersMade++ % groups.length].trim();
				players.put(key, player);
			}
			out.setProperty("userKey", key);
			out.setProperty("test_group", player.testGroup);

			if (action.equals("init") || action.equals("savegame")) {
				if (form.get("country") != null)
					player.country = form.get("country").toLowerCase();
				if (action.equals("savegame")) {
					// gold beyond what the levels, the server's rewards and purchases can give
					player.cheating = player.receipts.isEmpty()
						&& toInt(form.get("gold")) > toInt(config.getProperty("cheat_gold_per_level")) * Math.max(1, toInt(form.get("level"))) + player.goldGiven;
				}
				settings(out, player, form.get("game_version"));
			} else if (action.equals("register")) {
				refusal = register(form);
			} else if (action.equals("redeem")) {
				refusal = redeem(player, key, trim(form.get("code")), out);
			} else if (action.equals("purchase")) {
				List<String> items = list(form.get("items"));
				player.receipts.addAll(items);
				out.setProperty("received", String.valueOf(items.size()));
			} else {
				refusal = "Unknown action " + action;
			}
		}

		out.setProperty("status", refusal == null ? "ok" : "error");
		if (refusal != null)
			out.setProperty("message", refusal);
		StringWriter text = new StringWriter();
		try {
			out.store(text, "game server");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return text.toString();
	}

	/**
	 * The configuration a player gets, plus the friend rewards waiting for them (handed out once).
	 */
	private void settings(Properties out, Player player, String gameVersion) {
		// a sale runs for sale_minutes from the server's start
		long saleSeconds = (started + toInt(config.getProperty("sale_minutes")) * 60000L - System.currentTimeMillis()) / 1000;
		if (saleSeconds > 0)
			out.setProperty("sale_seconds", String.valueOf(saleSeconds));
		if (!config.getProperty("special", "").trim().equals(""))
			out.setProperty("special", config.getProperty("special").trim());
		if (!config.getProperty("new_buildings", "").trim().equals(""))
			out.setProperty("new_buildings", config.getProperty("new_buildings").trim());
		out.setProperty("update_available", newer(config.getProperty("latest_version", ""), gameVersion) ? "1" : "0");
		out.setProperty("euro", list(config.getProperty("euro_countries")).contains(player.country) ? "1" : "0");
		out.setProperty("cheating", player.cheating ? "1" : "0");
		if (player.friendDollars > 0 || player.friendGold > 0) {
			out.setProperty("friend_dollars", String.valueOf(player.friendDollars));
			out.setProperty("friend_gold", String.valueOf(player.friendGold));
			player.friendDollars = 0;
			player.friendGold = 0;
		}
	}

	/**
	 * Checks the form and "mails" a new gift code worth gift_gold to the address.
	 */
	private String register(Map<String, String> form) {
		String email = trim(form.get("email")).toLowerCase();
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[a-z]{2,}"))
			return "Please enter a valid e-mail address";
		if (!"M".equals(form.get("gender")) && !"V".equals(form.get("gender")))
			return "Please check your gender";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			format.setLenient(false);
			if (!format.parse(trim(form.get("dob"))).before(new Date()))
				return "Please enter a valid date of birth";
		} catch (Exception e) {
			return "Please enter a valid date of birth";
		}
		if (mails.containsKey(email))
			return "This e-mail address is already registered";

		String code;
		do {
			code = "GIFT";
			while (code.length() < 10)
				code += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32));
		} while (giftCodes.containsKey(code) || config.getProperty("code." + code) != null);
		int gold = toInt(config.getProperty("gift_gold"));
		giftCodes.put(code, "0," + gold);
		mails.put(email, "Your gift code is " + code + " - Redeem this code to get " + gold + " gold!");
		return null;
	}

	/**
	 * Configured codes (code.NAME=dollars,gold), gift codes (used up by one player) and friend
	 * codes (another player's key; that player gets friend_reward too). Once per player and code.
	 */
	private String redeem(Player player, String key, String code, Properties out) {
		String name = code.toUpperCase();
		if (player.cheating)
			return "Your social capabilities have been restricted";
		if (player.redeemed.contains(name))
			return "You have already redeemed this code";
		if (code.toLowerCase().equals(key))
			return "This is your own friend code: give it to your friends";

		String reward = config.getProperty("code." + name);
		if (reward == null)
			reward = giftCodes.remove(name);
		Player friend = players.get(code.toLowerCase());
		if (reward == null && friend != null) {
			reward = config.getProperty("friend_reward", "0,0");
			friend.friendDollars += toInt(reward.split(",")[0]);
			friend.friendGold += toInt(reward.split(",")[1]);
			friend.goldGiven += toInt(reward.split(",")[1]);
			out.setProperty("type", "friend");
		}
		if (reward == null)
			return "This code is not valid";

		player.redeemed.add(name);
		player.goldGiven += toInt(reward.split(",")[1]);
		out.setProperty("dollars", String.valueOf(toInt(reward.split(",")[0])));
		out.setProperty("gold", String.valueOf(toInt(reward.split(",")[1])));
		return null;
	}

	/**
	 * Whether version a (e.g. "1.7.0") is later than version b, comparing the numbers in turn.
	 */
	private static boolean newer(String a, String b) {
		String[] x = trim(a).split("\\.");
		String[] y = trim(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? toInt(x[i]) : 0;
			int q = i < y.length ? toInt(y[i]) : 0;
			if (p != q)
				return p > q;
		}
		return false;
	}

	private static Map<String, String> parse(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.length() > 0) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return form;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; )
			bytes.write(buffer, 0, n);
		return bytes.toString("UTF-8");
	}

	private static Properties load(String path) {
		Properties props = new Properties();
		try {
			FileInputStream in = new FileInputStream(path);
			props.load(in);
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("game server: can't read " + path + " (run from the project folder)", e);
		}
		return props;
	}

	private static List<String> list(String commaList) {
		List<String> result = new ArrayList<String>();
		for (String item : trim(commaList).split(","))
			if (!item.trim().equals(""))
				result.add(item.trim());
		return result;
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(trim(s));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
