/*
 * Lets the player choose between buying cash or gold. Each choice hides this window and calls
 * PurchaseList.show with the matching PurchaseOption, which itself closes all windows before
 * opening the list; the close icon closes every window.
 */
package gui;

import android.view.View;
import android.widget.ImageView;

import com.pelrarix.cityisland.R;

import managers.WindowManager;

public class PurchaseOptions extends Window {

	/**
	 * The currency a purchase list is built for; shared with PurchaseList.
	 */
	public static enum PurchaseOption {
		GOLD,
		CASH;
	}

	private static ImageView optionDollars;
	private static ImageView optionGold;
	private static ImageView close;

	public PurchaseOptions() {
		super( R.layout.purchase_options, AnimationStart.FROM_TOP, AnimationEnd.TO_TOP );

		View view = getView();
		optionDollars = (ImageView)view.findViewById( R.id.purchase_option_dollars_image );
		optionGold = (ImageView)view.findViewById( R.id.purchase_option_gold_image );
		close = (ImageView) view.findViewById( R.id.close_purchase_options );
	}

	public void addListeners() {
		optionDollars.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				if( hasFocus() ) {
					hide();
					PurchaseList.show( PurchaseOption.CASH );
				}
			}
		});
		optionGold.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				if( hasFocus() ) {
					hide();
					PurchaseList.show( PurchaseOption.GOLD );
				}
			}
		});
		close.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				if( hasFocus() ) {
					WindowManager.closeAll();
				}
			}
		});
	}
}
