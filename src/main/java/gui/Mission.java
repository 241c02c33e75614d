/*
 * Confirmation window for a vehicles.Mission. show keeps the mission in a static field, fills the
 * icon, the text and a cost and profit line, opens the window and plays a horn. The OK button
 * calls confirm on that stored mission before hiding, while cancel only hides.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import game.Sfx;

import managers.WindowManager;

public class Mission extends Window {

	private static ImageView image;
	private static TextView text1;
	private static TextView text2;
	private static TextView ok;
	private static TextView cancel;
	private static vehicles.Mission mission;

	public Mission() {
		super( R.layout.mission );

		View view = getView();
		image = (ImageView)view.findViewById( R.id.image );
		text1 = (TextView)view.findViewById( R.id.text1 );
		text2 = (TextView)view.findViewById( R.id.text2 );
		ok = (TextView)view.findViewById( R.id.button_ok );
		cancel = (TextView)view.findViewById( R.id.button_cancel );
	}

	public void addListeners() {
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if( hasFocus() ) {
					mission.confirm();
					hide();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if( hasFocus() ) {
					hide();
				}
			}
		});
	}

	public static void show( vehicles.Mission _mission ) {
		mission = _mission;
		String text2string = "";
		// Example: cost 100, profit 50 and 5 XP give "Cost: $100    Profit: $50 +5 XP "; "Profit:
		// " is always added, even with no cash or XP profit.
		if( mission.getCashCost() > 0 ) {
			text2string = text2string + "Cost: $" + mission.getCashCost() + "    ";
		}
		text2string = text2string + "Profit: ";
		if( mission.getCashProfit() > 0 ) {
			text2string = text2string + "$" + mission.getCashProfit() + " ";
		}
		if( mission.getXPProfit() > 0 ) {
			text2string = text2string + "+" + mission.getXPProfit() + " XP ";
		}
		image.setImageResource( mission.getIconResId() );
		text1.setText( mission.getText() );
		text2.setText( text2string );

		WindowManager.show(Mission.class.getName());
		Sfx.carHorn();
	}
}
