/*
 * Tests buying gold and cash. The static BillingService.paid flag decides whether an order goes
 * through, and unpaid clears it after every test, so each test starts unpaid. buyGoldRow1 walks
 * from the HUD sale icon to the gold list and clicks its second row. Each test checks the amount
 * credited and the MoneyReceived window. J33_buyGold also checks the analytics record, the
 * purchase report the server receives, and that the purchasesToSend queue empties.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.GridView;

import billing.BillingService;

import com.pelrarix.cityisland.R;

import game.Game;
import game.GameState;

import java.util.Map;

import managers.DataManager;
import managers.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.GameServer;

import support.GameTestRunner;
import support.Island;
import support.Launch;

@RunWith(GameTestRunner.class)
public class PurchaseTest {

	@After
	public void unpaid() {
		// The flag is static and outlives the test, so it must be cleared here.
		BillingService.paid = false;
	}

	/** HUD sale icon (a sale runs) → gold → the row with 70 gold (140 during the sale). */
	private static void buyGoldRow1() {
		Island.click(R.id.button_sale);
		Island.click(R.id.purchase_option_gold_image);
		assertTrue(WindowManager.isVisible(PurchaseList.class.getName()));
		((GridView) ((ViewGroup) Island.shown(R.id.purchase_list_items)).getChildAt(0)).performItemClick(null, 1, 1);
		Launch.play(100);
	}

	@Test
	public void J33_buyGold() {
		Island.pastTutorial();
		Island.start();
		GameServer server = GameServer.start();
		int gold = GameState.getAmountGold();
		buyGoldRow1();
		// An unpaid order ends in the billing-not-supported error.
		assertTrue(WindowManager.isVisible(ErrorMessage.class.getName()));
		assertTrue(Island.text(R.id.errormessage).startsWith(Game.instance.getString(R.string.billing_not_supported_title)));
		// Even after 6 s, no gold arrives and nothing is queued to send.
		Launch.play(6000);
		assertEquals(gold, GameState.getAmountGold());
		assertEquals("", DataManager.getGameStateProperty("purchasesToSend", ""));
		WindowManager.hideFocusedWindow();

		BillingService.paid = true;
		// Remembers the request count, so the report for this order is found at that index.
		int requests = server.requests.size();
		buyGoldRow1();
		Launch.play(2000);
		assertTrue(WindowManager.isVisible(MoneyReceived.class.getName()));
		// The 70-gold row pays 140 during the sale.
		assertEquals("140", Island.text(R.id.currency_value1));
		assertEquals(gold + 140, GameState.getAmountGold());
		// The pending gold counter returns to "0" once delivered.
		assertEquals("0", DataManager.getGameStateProperty("goldPurchased"));
		// The analytics record names the item, a count of 1 and a price of 7.99.
		assertTrue(Game.mAnalyticsTracker.tracked.toString().contains(" cig.v2.gold.70.sale (cig.v2.gold.70.sale) 1 x 7.99"));
		Launch.play(5000);
		Map<String, String> report = server.requests.get(requests);
		assertEquals("purchase", report.get("action"));
		assertEquals("cig.v2.gold.70.sale", report.get("items"));
		// Once the report is sent, the queue is empty.
		assertEquals("", DataManager.getGameStateProperty("purchasesToSend"));
	}

	/** Paid orders add up to one delivery: list amount, sale amount, the test item; real ones go to the server. */
	@Test
	public void paidOrdersCreditTheirPricePoints() {
		Island.pastTutorial();
		Island.start();
		int dollars = GameState.getAmountCash();
		BillingService.paid = true;
		// Three paid orders are credited together before any play.
		Game.instance.purchase("cig.v2.cash.350000");
		Game.instance.purchase("cig.v2.cash.1000000.sale");
		Game.instance.purchase("android.test.purchased");
		// 350000 from the list item, plus 2000000 for the sale item (double its 1000000), plus 100
		// for the test item, gives 2350100.
		assertEquals("2350100", DataManager.getGameStateProperty("dollarsPurchased"));
		// Only the two real items are queued for the server; the test item is not.
		assertEquals("cig.v2.cash.350000,cig.v2.cash.1000000.sale", DataManager.getGameStateProperty("purchasesToSend"));
		Launch.play(2000);
		assertTrue(WindowManager.isVisible(MoneyReceived.class.getName()));
		assertEquals(dollars + 2350100, GameState.getAmountCash());
	}
}
