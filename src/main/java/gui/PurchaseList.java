/*
 * Shows the purchasable cash or gold packs. show closes every open window, fills the grid with a
 * GridViewPurchaseOptions for the chosen currency, and picks a sale title when ApiManager reports
 * a sale. It then tracks the opening and shows this window; the close button closes all windows.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import game.Game;

import managers.ApiManager;
import managers.WindowManager;

public class PurchaseList extends Window {

	private static TextView title;
	private static LinearLayout grid;
	private static ImageView close;

	public PurchaseList() {
		super( R.layout.purchase_list, AnimationStart.FROM_TOP, AnimationEnd.TO_TOP );

		View view = getView();
		title = (TextView)view.findViewById( R.id.purchase_list_title );
		grid = (LinearLayout)view.findViewById( R.id.purchase_list_items );
		close = (ImageView) view.findViewById( R.id.close_purchase_list );
	}

	public void addListeners() {
		close.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				if( hasFocus() ) {
					WindowManager.closeAll();
				}
			}
		});
	}

	public static void show( PurchaseOptions.PurchaseOption _type ) {
		WindowManager.closeAll();

		// Clearing first keeps only one options grid when the window is reopened.
		grid.removeAllViews();
		if( _type == PurchaseOptions.PurchaseOption.CASH ) {
			if( ApiManager.saleAvailable() ) { 
				title.setText( "** SALE ** Receive up to 200%!" ); 
			} else { 
				title.setText( "Add cash" ); 
			}
			grid.addView( new GridViewPurchaseOptions( Game.instance, PurchaseOptions.PurchaseOption.CASH ) );
		} else {
			if( ApiManager.saleAvailable() ) { 
				title.setText( "** SALE ** Receive up to 200%!" ); 
			} else { 
				title.setText( "Add gold" );
			}
			grid.addView( new GridViewPurchaseOptions( Game.instance, PurchaseOptions.PurchaseOption.GOLD ) );
		}
		if( _type == PurchaseOptions.PurchaseOption.CASH ) {
			Game.mAnalyticsTracker.trackEvent("UI event", "open window", "buy cash", 1);
		} else {
			Game.mAnalyticsTracker.trackEvent("UI event", "open window", "buy gold", 1);
		}
		WindowManager.show(PurchaseList.class.getName());
	}
}
