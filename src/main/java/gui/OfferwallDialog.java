/*
 * Decides when to offer the offer wall, using minutes played and a persisted prompt count, and
 * opens it when the player accepts.
 */
package gui;

import android.view.View;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import definitions.RewardDefinition;

import game.Game;

import managers.DataManager;
import managers.WindowManager;

public class OfferwallDialog extends Window {

	private static TextView open;
	private static TextView close;

	public OfferwallDialog() {
		super( R.layout.offerwall_dialog );
		View view = getView();
		open = (TextView) view.findViewById( R.id.button_yes );
		close = (TextView) view.findViewById( R.id.button_no );
	}

	public void addListeners() {
		open.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				if( hasFocus() ) {
					hide();
					Game.showTapJoyOfferWall();
				}
			}
		});
		close.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				if( hasFocus() ) {
					hide();
				}
			}
		});
	}

	public void show(){
		Game.mAnalyticsTracker.trackEvent("UI event", "open window", "offerwalls", 1);
		super.show();
	}

	public static boolean check() {
		boolean showing = false;
		int showAmount = F.toInt( DataManager.getGameStateProperty("showOfferwallsAmount", null), 0 );
		int minutesPlayed = RewardDefinition.getCurrentValue( RewardDefinition.MINUTES_PLAYED );
		// Threshold from the stored count: missing or 0 gives 5 minutes, 1 gives 25, and n above 1
		// gives (n - 1) * 60.
		int showAfterMinutes = 5;
		if( showAmount == 1 ) {
			showAfterMinutes = 25;
		} else if( showAmount > 1 ) {
			showAfterMinutes = ( showAmount - 1 ) * 60;
		}
		// From an hour of play the count is rebased on whole hours: at 130 minutes with a stored
		// 2, the threshold is 60, the count becomes 3 and 4 is stored, so the next prompt waits
		// for 180 minutes.
		if( minutesPlayed >= 60 ) {
			showAmount = (int) Math.floor( minutesPlayed / 60 ) + 1;
		}

		if( !WindowManager.isVisible( OfferwallDialog.class.getName() )
				&& !WindowManager.isAnyWindowVisble()
				&& Tutorial.isFinished()
				&& minutesPlayed >= showAfterMinutes ) {
			showing = true;
			// Stored only when the window opens, so a blocked check retries later with the same
			// threshold.
			DataManager.setGameStateProperty( "showOfferwallsAmount", showAmount+1 );
			WindowManager.show( OfferwallDialog.class.getName() );
		}
		return showing;
	}
}
