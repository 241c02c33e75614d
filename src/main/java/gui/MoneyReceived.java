/*
 * Shows a payout of cash, gold or both and credits it to GameState. show does nothing when neither
 * amount is positive. Otherwise it sets or hides the title, fills one or two currency slots, adds
 * the amounts to the game state and opens the window, so the credit happens before the player
 * closes it.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import game.GameState;

import gui.component.Button;

import managers.WindowManager;

public class MoneyReceived extends Window {

	private static TextView title;
	private static ImageView currencyImage1;
	private static TextView currencyValue1;
	private static ImageView currencyImage2;
	private static TextView currencyValue2;
	private static Button button;

	public MoneyReceived() {
		super( R.layout.money_received, AnimationStart.FROM_RIGHT, AnimationEnd.TO_LEFT );

		View view = getView();
		currencyImage1 = (ImageView)view.findViewById( R.id.currency_image1 );
		currencyImage2 = (ImageView)view.findViewById( R.id.currency_image2 );
		currencyValue1 = (TextView)view.findViewById( R.id.currency_value1 );
		currencyValue2 = (TextView)view.findViewById( R.id.currency_value2 );
		title = (TextView)view.findViewById( R.id.title );
		button = (Button)view.findViewById( R.id.button );
	}

	public void addListeners() {
		button.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				if( hasFocus() ) {
					hide();
				}
			}
		});
	}

	public static void show( String _title, int _cash, int _gold ) {
		if( _cash > 0 || _gold > 0 ) {
			title.setText( _title );
			// A null or blank title hides the title view so no empty line remains.
			if( _title == null || _title.trim().equals("") ) {
				title.setVisibility( View.GONE );
			} else {
				title.setVisibility( View.VISIBLE );
			}
			// Slot 1 shows dollars whenever cash is positive and gold otherwise; slot 2 appears
			// only when both are positive and is hidden in the other cases, so values from an
			// earlier call do not linger.
			if( _cash > 0 && _gold > 0 ) {
				currencyImage1.setImageResource( R.drawable.dollar );
				currencyValue1.setText( F.numberFormat( _cash, false ) );
				currencyImage2.setImageResource( R.drawable.gold );
				currencyValue2.setText( F.numberFormat( _gold, false ) );
				currencyImage2.setVisibility( View.VISIBLE );
				currencyValue2.setVisibility( View.VISIBLE );
				GameState.addCash( _cash );
				GameState.addGold( _gold );
			} else if( _cash > 0 ) {
				currencyImage1.setImageResource( R.drawable.dollar );
				currencyValue1.setText( F.numberFormat( _cash, false ) );
				currencyImage2.setVisibility( View.GONE );
				currencyValue2.setVisibility( View.GONE );
				GameState.addCash( _cash );
			} else if( _gold > 0 ){
				currencyImage1.setImageResource( R.drawable.gold );
				currencyValue1.setText( F.numberFormat( _gold, false ) );
				currencyImage2.setVisibility( View.GONE );
				currencyValue2.setVisibility( View.GONE );
				GameState.addGold( _gold );
			}
			WindowManager.show( MoneyReceived.class.getName() );
		}
	}
}
