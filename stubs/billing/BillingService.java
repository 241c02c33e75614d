/*
 * Stand-in for Google Play in-app billing (the Market Billing service), which a JVM host cannot
 * reach. It answers every request at once on the listener: unpaid, unless a test has set paid,
 * in which case it makes an order id from the SKU and a running order number.
 */
package billing;

import android.util.Log;

public class BillingService {

	public interface Listener {
		void onPurchaseStateChange(String sku, String orderId, boolean purchased);
	}

	/** Never set by the game; only a test sets it to let purchases go through. */
	public static boolean paid = false;

	private static int orders = 0;

	public static synchronized void requestPurchase(String sku, Listener listener) {
		orders++;
		String orderId = sku + "." + orders;
		Log.i("BillingService", "purchase of " + sku + " as order " + orderId + (paid ? ": paid" : ": not paid"));
		listener.onPurchaseStateChange(sku, orderId, paid);
	}
}
