/*
 * Exercises ApiManager against a GameServer that these tests start themselves. setUp drops any
 * open store and sets the context before starting the server, and tearDown undoes both. Each test
 * calls ApiManager, then checks what the server received in its requests list, what it mailed, and
 * what DataManager stored from the answer. Tests that need a known player call init first, because
 * init stores the user key that later requests carry.
 */
package managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;
import support.GameTestRunner;

/**
 * The game's server client against the server stand-in, without a running game (as on the alarm
 * path: only DataManager.setContext).
 */
@RunWith(GameTestRunner.class)
public class ApiManagerTest {
	/**
	 * Replaced in j33 when the server restarts, so lastRequest reads the new server's list.
	 */
	private GameServer server;

	@Before
	public void setUp() {
		DataManager.disconnect();
		DataManager.setContext(RuntimeEnvironment.getApplication());
		server = GameServer.start();
	}

	@After
	public void tearDown() {
		DataManager.disconnect();
		DataManager.setContext(null);
	}

	/**
	 * The newest request, as parameter names to values; it throws if the server has received none.
	 */
	private Map<String, String> lastRequest() {
		return server.requests.get(server.requests.size() - 1);
	}

	private static String state(String property) {
		return DataManager.getGameStateProperty(property);
	}

	private static void newPlayer() {
		DataManager.setGameStateProperty("userKey", "");
	}

	@Test
	public void j43_initStoresUserKeyTestGroupAndServerConfig() {
		ApiManager.init();
		String key = state("userKey");
		String group = state("test_group");
		assertTrue(key, key.matches("[0-9a-f]+"));
		assertTrue(group, Arrays.asList("0:A", "0:B").contains(group));
		assertEquals("init", lastRequest().get("action"));
		assertEquals("1.6.11", lastRequest().get("game_version"));
		assertEquals("0", DataManager.getApiProperties().getProperty("update_available"));
		assertEquals("weddingchapel,soccerstadium", DataManager.getApiProperties().getProperty("new_buildings"));

		// a known player keeps its key and group
		ApiManager.init();
		assertEquals(key, lastRequest().get("userKey"));
		assertEquals(key, state("userKey"));
		assertEquals(group, state("test_group"));

		// the next new player gets another key and the next group in turn
		newPlayer();
		ApiManager.init();
		assertNotEquals(key, state("userKey"));
		assertNotEquals(group, state("test_group"));
	}

	@Test
	public void j34_j36_j38_j39_storedSettingsDriveTheGetters() {
		// With nothing stored, every getter returns its default: no sale, zero seconds, an empty
		// but non-null list.
		assertFalse(ApiManager.saleAvailable());
		assertEquals(0, ApiManager.saleSecondsLeft());
		assertFalse(ApiManager.checkForSpecial("novemberspeedup"));
		assertNotNull(ApiManager.getNewBuildings());
		assertEquals(0, ApiManager.getNewBuildings().size());
		assertFalse(ApiManager.updateAvailable());
		assertFalse(ApiManager.useEuroAsCurrency());
		assertFalse(ApiManager.isCheating());

		// 90 500 ms ahead is 90.5 s; after rounding and the time that passes before the call,
		// either 89 or 90 is accepted.
		DataManager.setApiProperty("sale_end", String.valueOf(System.currentTimeMillis() + 90500));
		DataManager.setApiProperty("special", "easter,novemberspeedup");
		DataManager.setApiProperty("new_buildings", "weddingchapel, soccerstadium");
		DataManager.setApiProperty("update_available", "1");
		assertTrue(ApiManager.saleAvailable());
		long left = ApiManager.saleSecondsLeft();
		assertTrue(String.valueOf(left), left >= 89 && left <= 90);
		assertTrue(ApiManager.checkForSpecial("novemberspeedup"));
		// Specials match whole comma-separated entries, so a prefix of one does not count.
		assertFalse(ApiManager.checkForSpecial("november"));
		assertEquals(Arrays.asList("weddingchapel", "soccerstadium"), ApiManager.getNewBuildings());
		assertTrue(ApiManager.isNewBuilding("soccerstadium"));
		assertFalse(ApiManager.isNewBuilding("mansion"));
		assertTrue(ApiManager.updateAvailable());

		// An end already past gives zero seconds, not a negative count.
		DataManager.setApiProperty("sale_end", String.valueOf(System.currentTimeMillis() - 1000));
		assertFalse(ApiManager.saleAvailable());
		assertEquals(0, ApiManager.saleSecondsLeft());

		// the server's answer replaces the stored settings; its sale becomes an end time
		ApiManager.init();
		assertTrue(ApiManager.saleAvailable());
		assertTrue(ApiManager.saleSecondsLeft() > 60);
		// The answer's update_available of 0 overwrites the 1 stored above.
		assertFalse(ApiManager.updateAvailable());
	}

	@Test
	public void j40_j42_registerMailsAGiftCodeAndCodesRedeemOnce() {
		ApiManager.init();
		// Refused for a marker other than V, then for a future birth date; the third call
		// succeeds, and a repeat for the same address is refused.
		assertFalse(ApiManager.register("player@example.com", "1990-03-07", "X"));
		assertFalse(ApiManager.register("player@example.com", "2990-03-07", "V"));
		assertTrue(ApiManager.register("player@example.com", "1990-03-07", "V"));
		assertFalse(ApiManager.register("player@example.com", "1990-03-07", "V"));
		String mail = server.mails.get("player@example.com");
		assertTrue(mail, mail.contains("Redeem this code to get 10 gold!"));
		Matcher code = Pattern.compile("gift code is (\\w+)").matcher(mail);
		assertTrue(mail, code.find());

		assertTrue(ApiManager.getRedeemCodeReward(code.group(1)));
		// The mailed code adds 10 gold once, and a second use and an unknown code both fail.
		assertEquals("10", state("goldPurchased"));
		assertFalse(ApiManager.getRedeemCodeReward(code.group(1)));
		assertFalse(ApiManager.getRedeemCodeReward("NOSUCHCODE"));

		// the code as typed, untrimmed and in any case
		assertTrue(ApiManager.getRedeemCodeReward(" welcome "));
		// The trimmed lower-case code gives $25000 and 5 gold, taking goldPurchased from 10 to 15.
		assertEquals("25000", state("dollarsPurchased"));
		assertEquals("15", state("goldPurchased"));
		assertFalse(ApiManager.getRedeemCodeReward("WELCOME"));
		assertEquals("25000", state("dollarsPurchased"));
		assertEquals("15", state("goldPurchased"));
	}

	@Test
	public void j41_friendCodeRewardsBothPlayers() {
		ApiManager.init();
		String friend = state("userKey");
		assertFalse(ApiManager.getRedeemCodeReward(friend));

		newPlayer();
		ApiManager.init();
		// The friend's key in capitals still redeems, so matching ignores case.
		assertTrue(ApiManager.getRedeemCodeReward(friend.toUpperCase()));
		assertEquals("10000", state("friendRewardDollars"));
		assertFalse(ApiManager.getRedeemCodeReward(friend));
		assertEquals("10000", state("friendRewardDollars"));

		// the friend gets the reward with the answer to its next save, once
		DataManager.setGameStateProperty("userKey", friend);
		// Back as the friend with the reward cleared: the first save's answer sets it to 10000,
		// and a second save does not add again.
		DataManager.setGameStateProperty("friendRewardDollars", "0");
		ApiManager.saveGameToServer();
		assertEquals("10000", state("friendRewardDollars"));
		ApiManager.saveGameToServer();
		assertEquals("10000", state("friendRewardDollars"));
	}

	@Test
	public void j33_j43_purchasesAreKeptUntilTheServerConfirms() {
		ApiManager.init();
		ApiManager.purchaseSuccess("cig.v2.gold.70");
		ApiManager.purchaseSuccess("cig.v2.cash.350000.sale");

		// With the server stopped the send fails, and both purchases stay queued in order, joined
		// by a comma.
		server.stop();
		ApiManager.sendPurchaseSuccessToServer();
		assertEquals("cig.v2.gold.70,cig.v2.cash.350000.sale", state("purchasesToSend"));

		server = GameServer.start();
		ApiManager.sendPurchaseSuccessToServer();
		assertEquals("", state("purchasesToSend"));
		// The new server's list holds only this request, so both purchases went in one.
		assertEquals(1, server.requests.size());
		assertEquals("purchase", lastRequest().get("action"));
		assertEquals("cig.v2.gold.70,cig.v2.cash.350000.sale", lastRequest().get("items"));
		assertEquals(state("userKey"), lastRequest().get("userKey"));

		// nothing queued, nothing sent
		ApiManager.sendPurchaseSuccessToServer();
		assertEquals(1, server.requests.size());
	}

	@Test
	public void j43_saveGameSendsTheGameStateAndGetsTheCheatingVerdict() {
		ApiManager.init();
		DataManager.setGameStateProperty("xp", "300");
		DataManager.setGameStateProperty("dollars", "81000");
		DataManager.setGameStateProperty("gold", "60");
		DataManager.setGameStateProperty("_listOfAllObjects", "port.png({x:1,y:2,z:3,s:3,m:0})");
		ApiManager.saveGameToServer();
		Map<String, String> save = lastRequest();
		assertEquals("savegame", save.get("action"));
		assertEquals(state("userKey"), save.get("userKey"));
		// 300 xp is sent as level 3.
		assertEquals("3", save.get("level"));
		assertEquals("81000", save.get("dollars"));
		assertEquals("60", save.get("gold"));
		assertEquals("port.png({x:1,y:2,z:3,s:3,m:0})", save.get("island"));
		assertFalse(ApiManager.isCheating());

		DataManager.setGameStateProperty("gold", "999999");
		ApiManager.saveGameToServer();
		// The inflated gold draws a cheating verdict, after which code redemption is refused.
		assertTrue(ApiManager.isCheating());
		assertFalse(ApiManager.getRedeemCodeReward("ISLAND"));
	}
}
