/*
 * Turns store item IDs into in-game gold or cash grants and records each order with the analytics
 * tracker. An ID is a gold or cash prefix followed by an amount, optionally ending in ".sale". The
 * price tables map each amount to what is granted and to its price. useNewPricePoints is fixed to
 * true, so the ID builders and table lookups use the _NEW prefixes and tables. handleOrder still
 * accepts either prefix.
 */
package game;

import android.util.Log;

import com.google.android.apps.analytics.Item;
import com.google.android.apps.analytics.Transaction;

import common.F;

import gui.AddCurrency;

import managers.ApiManager;

public class Purchase {
	public static final String TEST = "android.test.purchased";
	public static final String REFUNDTEST = "android.test.refunded";
	public static final String GOLD_PREFIX_NEW = "cig.v2.gold.";
	public static final String CASH_PREFIX_NEW = "cig.v2.cash.";
	public static final String GOLD_PREFIX_DEFAULT = "cig.v1.gold.";
	public static final String CASH_PREFIX_DEFAULT = "cig.v1.cash.";
	public static final String SALE_SUFFIX = ".sale";
	
	/**
	 * Each row is one pack: handleOrder matches on column 0, grants column 1 instead during a
	 * sale, and reports column 3 as the cost.
	 */
	private static final double[][] PRICEPOINTS_GOLD_NEW = new double[][] {
		{20, 20, 00, 2.99, 2.49},
		{70, 140, 25, 7.99, 6.99},
		{200, 400, 50, 19.99, 16.99},
		{425, 850, 60, 39.99, 32.99},
		{950, 1900, 75, 79.99, 64.99}
	};    // goldAmount, showAmountWhenSale, sale%, dollarprice, europrice

	private static final double[][] PRICEPOINTS_CASH_NEW = new double[][] {
		{100000, 100000, 00, 2.99, 2.49},
		{350000, 700000, 30, 7.99, 6.99},
		{1000000, 2000000, 50, 19.99, 16.99},
		{2100000, 4200000, 60, 39.99, 32.99},
		{4700000, 9400000, 75, 79.99, 64.99}
	};    // cashAmount, showAmountWhenSale, sale%, dollarprice, europrice
	
	private static final double[][] PRICEPOINTS_GOLD_DEFAULT = new double[][] {
		{10, 10, 0, 1.49, 1.29}, {22, 42, 10, 2.99, 2.49}, {55, 100, 20, 6.99, 5.99},   			// goldAmount, showAmountWhenSale, sale%, dollarprice, europrice
		{170, 300, 30, 19.99, 16.99}, {450, 775, 40, 49.99, 39.99}, {950, 1600, 45, 99.99, 79.99}, 	// Gold Price Points Set-Up
	};
	private static final double[][] PRICEPOINTS_CASH_DEFAULT = new double[][] {
		{50000, 50000, 0, 1.49, 1.29}, {105000, 205000, 5, 2.99, 2.49}, {275000, 525000, 10, 6.99, 5.99}, 	// cashAmount, showAmountWhenSale, sale%, dollarprice, europrice
		{870000, 1590000, 20, 19.99, 16.99}, {2250000, 4050000, 25, 49.99, 39.99}, {5000000, 8600000, 40, 99.99, 79.99}, // Cash Price Points Set-Up
	};
	
	public static boolean useNewPricePoints() {
		return true;
	}
	
	public static boolean showEuroInsteadOfDollar() {
		return ApiManager.useEuroAsCurrency();
	}
	
	public static double[][] getPricePointsGold() {
		return useNewPricePoints() ? PRICEPOINTS_GOLD_NEW : PRICEPOINTS_GOLD_DEFAULT;
	}
	
	public static double[][] getPricePointsCash() {
		return useNewPricePoints() ? PRICEPOINTS_CASH_NEW : PRICEPOINTS_CASH_DEFAULT;
	}
	
	public static String getGoldPrefix() {
		return useNewPricePoints() ? GOLD_PREFIX_NEW : GOLD_PREFIX_DEFAULT;
	}

	public static String getCashPrefix() {
		return useNewPricePoints() ? CASH_PREFIX_NEW : CASH_PREFIX_DEFAULT;
	}
	
	public static void handleOrder(String itemName, String orderId) {
		String shortenedItemName = new String(String.valueOf(itemName).trim());
		Log.i("PurchasableItem", "handlePurchase: " + itemName);
		// The test product grants 100 cash and skips the analytics recording below.
		if (itemName.trim().equalsIgnoreCase(TEST)) {
			AddCurrency.dollarsPurchased(100);
		} else {
			boolean sale = false;
			if (itemName.trim().endsWith(SALE_SUFFIX)) {
				sale = true;
				// Cuts at the last ".sale", so "cig.v2.gold.70.sale" becomes "cig.v2.gold.70".
				shortenedItemName = shortenedItemName.substring(0, shortenedItemName.lastIndexOf(SALE_SUFFIX));
			}
			
			double[][] goldPrices =	getPricePointsGold();
			double[][] cashPrices = getPricePointsCash();
			double costDollars = 0.0D;
			if (shortenedItemName.startsWith(GOLD_PREFIX_DEFAULT) || shortenedItemName.startsWith(GOLD_PREFIX_NEW)) {
				// Both prefixes are stripped, so IDs of either version parse to a number.
				int amount = F.toInt(shortenedItemName.replace(GOLD_PREFIX_DEFAULT, "").replace(GOLD_PREFIX_NEW, ""), 0);
				for(int i = 0; i < goldPrices.length; i++) {
					// Once a row matches, costDollars is nonzero and later rows are skipped, so
					// the first row whose amount is at or above the requested one wins.
					if (costDollars != 0.0D) continue;
					// Example: 70 fails row 0 (20) and matches row 1, giving cost 7.99 and 70
					// gold, or 140 during a sale.
					if (amount <= goldPrices[i][0]) {
						costDollars = goldPrices[i][3];
						if (sale) {
							amount = (int)goldPrices[i][1];
						} else {
							amount = (int)goldPrices[i][0];
						}
					}
				}
				// An amount above every row leaves costDollars at 0 and grants the parsed amount
				// unchanged.
				AddCurrency.goldPurchased(amount);
				ApiManager.purchaseSuccess(itemName);
			} else if (shortenedItemName.startsWith(CASH_PREFIX_DEFAULT) || shortenedItemName.startsWith(CASH_PREFIX_NEW)) {
				int amount = F.toInt(shortenedItemName.replace(CASH_PREFIX_DEFAULT, "").replace(CASH_PREFIX_NEW, ""), 0);
				for(int i = 0; i < cashPrices.length; i++) {
					if (costDollars != 0.0D) continue;
					if (amount <= cashPrices[i][0]) {
						costDollars = cashPrices[i][3];
						if (sale) {
							amount = (int)cashPrices[i][1];
						} else {
							amount = (int)cashPrices[i][0];
						}
					}
				}
				// Cash packs go through dollarsPurchased, the same grant the test product uses.
				AddCurrency.dollarsPurchased(amount);
				ApiManager.purchaseSuccess(itemName);
			}
			
			// Runs for every non-test ID, including one with neither prefix, which grants nothing
			// and reports a cost of 0.
			Game.mAnalyticsTracker.addTransaction(new Transaction.Builder(orderId, 1)
				.setStoreName("")
				.setTotalTax(0)
				.setShippingCost(0).build());
			
			// The cost is always the dollar column, even when showEuroInsteadOfDollar is true.
			Game.mAnalyticsTracker.addItem(new Item.Builder(orderId, itemName, costDollars, 1)
				.setItemName(itemName)
				.build());
			
			Game.mAnalyticsTracker.trackTransactions();
			Game.mAnalyticsTracker.dispatch();
		}
	}
	
	public static String cashToMarketItemName(int index) {
		double[][] cashPrices = Purchase.getPricePointsCash();
		// Pack 0 never carries the sale suffix; during a sale, index 1 gives
		// "cig.v2.cash.350000.sale".
		return getCashPrefix() + String.valueOf((int)cashPrices[index][0])
			+ (ApiManager.saleAvailable() && index > 0 ? SALE_SUFFIX : "");
	}
	
	public static String goldToMarketItemName(int index) {
		double[][] goldPrices = Purchase.getPricePointsGold();
		// Uses the same scheme as cashToMarketItemName but with gold amounts; index must fall
		// within the five-row table.
		return getGoldPrefix() + String.valueOf((int)goldPrices[index][0])
			+ (ApiManager.saleAvailable() && index > 0 ? SALE_SUFFIX : "");
	}
	
}
