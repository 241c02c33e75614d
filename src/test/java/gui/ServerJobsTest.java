/*
 * Runs the jobs that reach the game server: the sale, the special offer, the update notice, the
 * new buildings notice, friend and redeem codes, registration, and the init and savegame requests.
 * GameServer.start hands back the server, whose requests list grows across tests. Tests therefore
 * note its size first and search from there with request. playUntil and show advance the game
 * while closing any other window that comes up, and fireAlarm delivers the alarm while the game is
 * paused. Tests that change the server's config put the old value back in finally.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alarms.Alarm;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import billing.BillingService;

import com.pelrarix.cityisland.R;

import common.F;

import definitions.ObjectDefinition;

import game.Game;
import game.GameState;
import game.Purchase;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import managers.ApiManager;
import managers.DataManager;
import managers.WindowManager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

import server.GameServer;
import support.GameTestRunner;
import support.Island;
import support.Launch;

/** The jobs that reach the game server, each from the game's start against the server stand-in. */
@RunWith(GameTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)	// Register's gender choice lasts while its class is loaded
public class ServerJobsTest {

	/** Plays until the window shows (at most millis), closing any other window that comes up. */
	private static boolean playUntil(Class<? extends Window> window, long millis) {
		// Steps of 250 ms; the loop only runs while the target is hidden, so any visible window is
		// another one and gets closed.
		for (long t = 0; t < millis && !WindowManager.isVisible(window.getName()); t += 250) {
			if (WindowManager.isAnyWindowVisble()) {
				WindowManager.hideFocusedWindow();
			}
			Launch.play(250);
		}
		// False means the window never showed within millis.
		return WindowManager.isVisible(window.getName());
	}

	private static void show(Class<? extends Window> window) {
		// Allows 15 s; a failure reports the window's simple name.
		assertTrue(window.getSimpleName(), playUntil(window, 15000));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static GridView purchaseRows() {
		return (GridView) ((ViewGroup) Island.shown(R.id.purchase_list_items)).getChildAt(0);
	}

	private static int imageOf(View root, int id) {
		// The resource id the image's drawable came from, read through the Robolectric shadow.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The first request of an action the server received from index 'from' on, or null. */
	private static Map<String, String> request(int from, String action) {
		List<Map<String, String>> all = GameServer.start().requests;
		for (int i = from; i < all.size(); i++) {
			// Calling equals on the action argument copes with requests that have no action.
			if (action.equals(all.get(i).get("action"))) {
				return all.get(i);
			}
		}
		return null;
	}

	/** The alarm goes off while the game is paused, as on a device. */
	private static void fireAlarm(Game game) {
		// Pausing first means onReceive runs while the game is paused.
		Launch.controller().pause();
		new Alarm().onReceive(game, new Intent(game, Alarm.class));
		Launch.controller().resume();
	}

	@Test
	public void J34_sale() {
		Island.pastTutorial();
		Game game = Launch.start();
		show(SaleNotification.class);
		// During a sale the sale button shows and the bank button is gone.
		assertEquals(View.VISIBLE, game.findViewById(R.id.button_sale).getVisibility());
		assertEquals(View.GONE, Island.shown(R.id.button_bank).getVisibility());
		String left = Island.text(R.id.sale_timeleft);
		// Time left as m:ss or mm:ss, under an hour.
		assertTrue(left, left.matches("[0-5]?[0-9]:[0-5][0-9]"));

		Island.click(R.id.button_ok);
		assertTrue(WindowManager.isVisible(PurchaseOptions.class.getName()));
		Island.click(R.id.purchase_option_dollars_image);
		assertEquals("** SALE ** Receive up to 200%!", Island.text(R.id.purchase_list_title));
		GridView rows = purchaseRows();
		View first = rows.getAdapter().getView(0, null, rows);
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("", text(first, R.id.purchase_item_extra));
		assertEquals(F.numberFormat(350000, false), text(second, R.id.purchase_item_old_amount));
		assertEquals(F.numberFormat(700000, false), text(second, R.id.purchase_item_amount));
		// The second row doubles 350000 to 700000 and reads "200%!".
		assertEquals("200%!", text(second, R.id.purchase_item_extra));
		assertEquals("cig.v2.cash.100000", Purchase.cashToMarketItemName(0));

		int sent = GameServer.start().requests.size();
		int cash = GameState.getAmountCash();
		// Paid only for this click; finally clears the flag even if the click throws.
		BillingService.paid = true;
		try {
			rows.performItemClick(second, 1, 1);
		} finally {
			BillingService.paid = false;
		}
		show(MoneyReceived.class);
		assertEquals(cash + 700000, GameState.getAmountCash());
		Launch.play(6000);
		// The server gets the sale item's name, not the plain one.
		assertEquals("cig.v2.cash.350000.sale", request(sent, "purchase").get("items"));
		// After the purchase the sale notice does not come back within 6 s.
		assertFalse(playUntil(SaleNotification.class, 6000));
	}

	@Test
	public void J34_withoutSaleThePlainPricesAndNames() {
		GameServer server = GameServer.start();
		// Zero sale minutes means no sale runs while this test plays.
		server.config.setProperty("sale_minutes", "0");
		try {
			Island.pastTutorial();
			Game game = Launch.start();
			assertFalse(playUntil(SaleNotification.class, 8000));
			assertEquals(View.GONE, game.findViewById(R.id.button_sale).getVisibility());
			Island.click(R.id.button_bank);
			Island.click(R.id.purchase_option_gold_image);
			assertEquals("Add gold", Island.text(R.id.purchase_list_title));
			GridView rows = purchaseRows();
			View second = rows.getAdapter().getView(1, null, rows);
			assertEquals("70", text(second, R.id.purchase_item_amount));
			// Without a sale, the 70-gold row shows its plain bonus text.
			assertEquals("~25% bonus!", text(second, R.id.purchase_item_extra));
			assertEquals("cig.v2.gold.70", Purchase.goldToMarketItemName(1));
			// a sale that starts while the list shows: a recycled plain row comes back as a sale row
			DataManager.setApiProperty("sale_end", "" + (System.currentTimeMillis() + 60000));
			// Passing the plain row as the view to reuse shows that getView rebuilds it as a sale
			// row.
			View sale = rows.getAdapter().getView(1, second, rows);
			assertEquals("70", text(sale, R.id.purchase_item_old_amount));
			assertEquals("140", text(sale, R.id.purchase_item_amount));
		} finally {
			// Put back, so later tests see a sale again.
			server.config.setProperty("sale_minutes", "60");
		}
	}

	@Test
	public void J36_specialOffer() {
		Island.pastTutorial();
		DataManager.setGameStateProperty("xp", "100");
		Launch.start();
		show(SpecialNotification.class);
		assertEquals("** NOVEMBER: Speed Up **", Island.text(R.id.header));
		Island.click(R.id.button_ok);
		// getProperty gives the offer price, 3.75 (5 × 0.75), while getPropertySafe still gives
		// the list price of 5.
		assertEquals("3.75", ObjectDefinition.getProperty("statue", "constructionGold"));
		assertEquals("5", ObjectDefinition.getPropertySafe("statue", "constructionGold"));

		Island.settle();
		Island.click(R.id.button_build);
		Island.click(R.id.tab4);
		GridView grid = (GridView) Island.shown(R.id.grid);
		// The first item in tab4 carries the 25 percent off image.
		assertEquals(R.drawable.twentyfive_percent_off_small, imageOf(grid.getAdapter().getView(0, null, grid), R.id.building_lock));
		assertFalse(playUntil(SpecialNotification.class, 6000));
	}

	@Test
	public void J38_updateAvailable() {
		GameServer server = GameServer.start();
		// 1.7.0 is newer than 1.6.11, the game_version the init request reports.
		server.config.setProperty("latest_version", "1.7.0");
		try {
			Island.pastTutorial();
			Game game = Launch.start();
			show(UpdateAvailable.class);
			Island.click(R.id.button_ok);
			// OK starts a view intent for the store page.
			Intent store = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://details?id=com.pelrarix.cityisland", store.getDataString());
			WindowManager.closeAll();
			assertFalse(playUntil(UpdateAvailable.class, 6000));
		} finally {
			// Restored, so other tests see no newer version.
			server.config.setProperty("latest_version", "1.6.11");
		}
	}

	@Test
	public void J39_newBuildings() {
		Island.pastTutorial();
		Launch.start();
		show(NewBuildings.class);
		assertEquals("New buildings available!", Island.text(R.id.new_buildings_title));
		// Each new building gets its own shown flag, so the notice does not repeat.
		assertEquals("1", DataManager.getGameStateProperty("newBuildingNotificationShown_weddingchapel"));
		assertEquals("1", DataManager.getGameStateProperty("newBuildingNotificationShown_soccerstadium"));

		Island.click(R.id.button_show_me);
		assertTrue(WindowManager.isVisible(BuildMenu.class.getName()));
		GridView grid = (GridView) Island.shown(R.id.grid);
		// In the build menu, the first item shows the locked image and the second the new image.
		assertEquals(R.drawable.building_locked, imageOf(grid.getAdapter().getView(0, null, grid), R.id.building_lock));
		assertEquals(R.drawable.building_new, imageOf(grid.getAdapter().getView(1, null, grid), R.id.building_lock));
		WindowManager.closeAll();
		assertFalse(playUntil(NewBuildings.class, 6000));
	}

	@Test
	public void J40_friendCodeAndRedeemCode() {
		Island.pastTutorial();
		Island.start();
		Island.click(R.id.button_social);
		assertTrue(WindowManager.isVisible(SocialOptions.class.getName()));
		String key = DataManager.getGameStateProperty("userKey");
		// The key is lowercase hex and doubles as the friend code.
		assertTrue(key, key.matches("[0-9a-f]+"));
		assertEquals(key, Island.text(R.id.your_friend_code_value));

		int cash = GameState.getAmountCash();
		int gold = GameState.getAmountGold();
		((EditText) Island.shown(R.id.redeem_code_input)).setText("WELCOME");
		Island.click(R.id.redeem_code_button);
		assertFalse(WindowManager.isVisible(SocialOptions.class.getName()));
		assertEquals(1, SocialOptions.codesRedeemed());
		show(MoneyReceived.class);
		// WELCOME pays 25000 cash and 5 gold.
		assertEquals(cash + 25000, GameState.getAmountCash());
		assertEquals(gold + 5, GameState.getAmountGold());
	}

	@Test
	public void J41_friendRewardDelivered() throws IOException {
		Island.pastTutorial();
		Game game = Island.start();
		String key = DataManager.getGameStateProperty("userKey");
		// Posts straight to the API with an empty userKey and this player's key as the code, as
		// another player redeeming the friend code would.
		HttpURLConnection http = (HttpURLConnection) new URL(ApiManager.getSetting("api_url")).openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(("action=redeem&userKey=&code=" + key).getBytes("UTF-8"));
		// The \z delimiter reads the whole response body.
		assertTrue(new Scanner(http.getInputStream()).useDelimiter("\\z").next().contains("type=friend"));

		int cash = GameState.getAmountCash();
		// The alarm is what picks up the friend reward.
		fireAlarm(game);
		show(MoneyReceived.class);
		assertEquals("New friend(s)", Island.text(R.id.title));
		assertEquals(cash + 10000, GameState.getAmountCash());
		// The pending friend reward returns to "0" after delivery.
		assertEquals("0", DataManager.getGameStateProperty("friendRewardDollars"));
	}

	private static void register(String email, String yyyy, String dd) {
		((EditText) Island.shown(R.id.register_emailaddress_value)).setText(email);
		((EditText) Island.shown(R.id.register_dateofbirth_value_yyyy)).setText(yyyy);
		((EditText) Island.shown(R.id.register_dateofbirth_value_mm)).setText("3");
		((EditText) Island.shown(R.id.register_dateofbirth_value_dd)).setText(dd);
		// Month is always 3, so a day of "7" is sent as "-03-07".
		Island.click(R.id.register_ok);
	}

	/** The refusal's message shows over the form, which stays open. */
	private static void refused(String message) {
		assertEquals(message, Island.text(R.id.errormessage));
		// Closing the error must leave the Register form focused.
		WindowManager.hideFocusedWindow();
		assertTrue(WindowManager.hasFocus(Register.class.getName()));
	}

	@Test
	public void J42_invalidRegistrationRefused() {
		Island.pastTutorial();
		Launch.start();
		show(Register.class);
		// Noted so the register request can be looked for from here on.
		int sent = GameServer.start().requests.size();
		// An address without @ is refused first.
		register("player.example.com", "1990", "7");
		refused("Please enter a valid emailaddress");
		register("player@example.com", "1990", "7");
		refused("Please check your gender");
		Island.click(R.id.register_gender_value_male);
		register("player@example.com", "", "7");
		refused("Please enter your date of birth");
		register("player@example.com", "19x0", "7");
		refused("Please enter a valid date of birth");
		// None of the refusals so far reached the server.
		assertNull(request(sent, "register"));
		// Year 2990 passes the form's checks and is sent as "2990-03-07", but the answer is still
		// a refusal.
		register("player@example.com", "2990", "7");
		refused("Please enter a valid date of birth");
		assertEquals("2990-03-07", request(sent, "register").get("dob"));
	}

	@Test
	public void J42_register() {
		Island.pastTutorial();
		Launch.start();
		show(Register.class);
		// Clicking the title of the female option also sets the gender.
		Island.click(R.id.register_gender_value_female_title);
		register("j42@example.com", "1990", "7");
		assertFalse(WindowManager.isVisible(Register.class.getName()));
		assertEquals("An e-mail is sent to j42@example.com containing your unique giftcode. Redeem this code to get 10 gold!",
				Island.text(R.id.errormessage));
		// The server records a mail to that address holding the gift text.
		assertTrue(GameServer.start().mails.get("j42@example.com").contains("Redeem this code to get 10 gold!"));
	}

	@Test
	public void J43_userKeyConfigurationAndSaveGame() {
		// No pastTutorial, so the game starts fresh and the init request carries an empty userKey.
		int sent = GameServer.start().requests.size();
		Game game = Launch.start();
		Map<String, String> init = request(sent, "init");
		assertEquals("", init.get("userKey"));
		assertEquals("1.6.11", init.get("game_version"));
		// The key assigned after init is lowercase hex.
		String key = DataManager.getGameStateProperty("userKey");
		assertTrue(key, key.matches("[0-9a-f]+"));
		// The test group reads "0:A" or "0:B".
		assertTrue(DataManager.getGameStateProperty("test_group").matches("0:[AB]"));
		assertEquals("weddingchapel,soccerstadium", DataManager.getApiProperties().getProperty("new_buildings"));
		assertEquals("novemberspeedup", DataManager.getApiProperties().getProperty("special"));

		// The alarm triggers the savegame request.
		fireAlarm(game);
		Map<String, String> save = request(sent, "savegame");
		assertEquals(key, save.get("userKey"));
		assertEquals("1", save.get("level"));
		assertEquals("" + GameState.getAmountCash(), save.get("dollars"));
		assertEquals("" + GameState.getAmountGold(), save.get("gold"));
		// The saved island string starts with the port.
		assertTrue(save.get("island"), save.get("island").startsWith("port"));
	}
}
