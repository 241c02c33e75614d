/*
 * Stand-in for the TapJoy SDK (offer wall and pay-per-action reports), which no package registry
 * serves. It opens nothing and sends nothing: it records and logs what the game hands it.
 */
package offerwall;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class OfferWall {

	/** How often the offer wall was asked for. */
	public static int offersShown = 0;

	/** Every pay-per-action id reported, in order. */
	public static final List<String> completedActions = new ArrayList<String>();

	public static synchronized void showOffers(Context context) {
		offersShown++;
		Log.i("OfferWall", "offer wall requested by " + context.getPackageName() + " (" + offersShown + ")");
	}

	public static synchronized void actionComplete(String id) {
		completedActions.add(id);
		Log.i("OfferWall", "action complete: " + id);
	}
}
