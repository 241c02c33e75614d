package managers;

import android.content.Context;

import common.F;

import engine.MetaData;

import game.Game;
import game.GameState;

import gui.AddCurrency;
import gui.ErrorMessage;
import gui.FriendReward;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Talks to the game server: form POSTs (field "action") to the api_url setting, answered with
 * "key=value" lines. Identity goes to the gamestate table (userKey, test_group), the server's
 * configuration to the apidata table. The getters read only what is stored, never the network.
 */
public class ApiManager {
	private static final String GAME_VERSION = "1.6.11";
	private static final String PURCHASE_QUEUE = "purchasesToSend";

	/**
	 * Reads files/server.properties with Game.instance, or without an activity (alarm) with the
	 * Context given to DataManager.setContext.
	 */
	public static String getSetting(String name) {
		Context context = Game.instance != null ? Game.instance : DataManager.getContext();
		Properties settings = new Properties();
		try {
			InputStream in = context.getAssets().open("files/server.properties");
			settings.load(in);
			in.close();
		} catch (Exception e) {
			F.debug(e);
		}
		return settings.getProperty(name);
	}

	/**
	 * Sends the stored userKey (none: the server makes one) and the device info, stores the
	 * identity and configuration the server answers.
	 */
	public static synchronized void init() {
		HashMap<String, String> fields = Game.instance != null ? MetaData.getInfo() : new HashMap<String, String>();
		fields.put("action", "init");
		store(post(fields));
	}

	public static synchronized void saveGameToServer() {
		store(post(GameState.toHashMap()));
	}

	public static synchronized void purchaseSuccess(String itemName) {
		ArrayList<String> queue = list(DataManager.getGameStateProperty(PURCHASE_QUEUE, ""));
		queue.add(itemName);
		DataManager.setGameStateProperty(PURCHASE_QUEUE, F.toString(queue, ","));
	}

	/**
	 * The queue is cleared only when the server confirmed it; otherwise the next call retries.
	 */
	public static synchronized void sendPurchaseSuccessToServer() {
		String queue = DataManager.getGameStateProperty(PURCHASE_QUEUE, "");
		if (list(queue).size() > 0 && post(fields("action", "purchase", "items", queue)) != null)
			DataManager.setGameStateProperty(PURCHASE_QUEUE, "");
	}

	/**
	 * The server mails a gift code to the address.
	 */
	public static boolean register(String email, String dateOfBirth, String gender) {
		return post(fields("action", "register", "email", email, "dob", dateOfBirth, "gender", gender)) != null;
	}

	/**
	 * A friend code (another player's userKey) pays as a friend reward, any other code as
	 * received currency; both reach the player through the windows' checks.
	 */
	public static boolean getRedeemCodeReward(String code) {
		Properties answer = post(fields("action", "redeem", "code", code));
		if (answer == null)
			return false;

		int dollars = F.toInt(answer.getProperty("dollars"), 0);
		int gold = F.toInt(answer.getProperty("gold"), 0);
		if ("friend".equals(answer.getProperty("type"))) {
			FriendReward.addFriendReward(dollars, gold);
		} else {
			if (dollars > 0) AddCurrency.dollarsPurchased(dollars);
			if (gold > 0) AddCurrency.goldPurchased(gold);
		}
		return true;
	}

	public static boolean saleAvailable() {
		return saleSecondsLeft() > 0;
	}

	public static long saleSecondsLeft() {
		return Math.max(0, (F.toLong(DataManager.getApiProperties().getProperty("sale_end"), 0) - System.currentTimeMillis()) / 1000);
	}

	public static boolean checkForSpecial(String name) {
		return list(DataManager.getApiProperties().getProperty("special")).contains(name);
	}

	public static ArrayList<String> getNewBuildings() {
		return list(DataManager.getApiProperties().getProperty("new_buildings"));
	}

	public static boolean isNewBuilding(String key) {
		return getNewBuildings().contains(key);
	}

	public static boolean useEuroAsCurrency() {
		return "1".equals(DataManager.getApiProperties().getProperty("euro"));
	}

	public static boolean updateAvailable() {
		return "1".equals(DataManager.getApiProperties().getProperty("update_available"));
	}

	public static boolean isCheating() {
		return "1".equals(DataManager.getApiProperties().getProperty("cheating"));
	}

	/**
	 * Posts the fields plus userKey and game_version. Returns the answer, or null when the server
	 * can't be reached or refuses (its message is shown to a running game).
	 */
	private static Properties post(HashMap<String, String> fields) {
		if (!fields.containsKey("userKey"))
			fields.put("userKey", DataManager.getGameStateProperty("userKey", ""));
		fields.put("game_version", GAME_VERSION);

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		for (String key : fields.keySet())
			nvps.add(new BasicNameValuePair(key, fields.get(key)));

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 20000);
		try {
			HttpPost httpPost = new HttpPost(getSetting("api_url"));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			Properties answer = new Properties();
			answer.load(new StringReader(EntityUtils.toString(response.getEntity(), "UTF-8")));

			if (answer.getProperty("userKey") != null)
				DataManager.setGameStateProperty("userKey", answer.getProperty("userKey"));
			if (answer.getProperty("test_group") != null)
				DataManager.setGameStateProperty("test_group", answer.getProperty("test_group"));

			if ("ok".equals(answer.getProperty("status")))
				return answer;

			F.debug("SERVER REFUSED " + fields.get("action") + ": " + answer.getProperty("message"));
			if (Game.instance != null && answer.getProperty("message") != null)
				ErrorMessage.show(answer.getProperty("message"));
		} catch (Exception e) {
			F.debug(e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Keeps the configuration of an init or savegame answer in apidata (replacing the old one) and
	 * hands pending friend rewards to FriendReward. A sale's seconds left become an end time.
	 */
	private static void store(Properties answer) {
		if (answer == null)
			return;

		int dollars = F.toInt((String) answer.remove("friend_dollars"), 0);
		int gold = F.toInt((String) answer.remove("friend_gold"), 0);
		if (dollars > 0 || gold > 0)
			FriendReward.addFriendReward(dollars, gold);
		long saleSeconds = F.toLong((String) answer.remove("sale_seconds"), 0);
		if (saleSeconds > 0)
			answer.setProperty("sale_end", String.valueOf(System.currentTimeMillis() + saleSeconds * 1000));
		answer.remove("status");
		answer.remove("userKey");
		answer.remove("test_group");
		DataManager.saveApiProperties(answer);
	}

	private static HashMap<String, String> fields(String... pairs) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i + 1 < pairs.length; i += 2)
			map.put(pairs[i], pairs[i + 1]);
		return map;
	}

	/**
	 * A comma list without blank entries; never null.
	 */
	private static ArrayList<String> list(String commaList) {
		ArrayList<String> result = new ArrayList<String>();
		for (String item : (commaList != null ? commaList : "").split(","))
			if (!item.trim().equals(""))
				result.add(item.trim());
		return result;
	}
}
