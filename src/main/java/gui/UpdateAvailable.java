/*
 * Offers the player an app update. The static check() opens this window through WindowManager when
 * ApiManager reports an update and no other window is open. It then clears a flag so the offer
 * appears once until reset(). OK opens the store listing, Cancel hides the window, and every
 * show() first logs an analytics event.
 */
package gui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import game.Game;

import managers.ApiManager;
import managers.WindowManager;

public class UpdateAvailable extends Window {

	/**
	 * Cleared after the first showing; reset() re-arms it.
	 */
	private static boolean check = true;
	public static void reset() { check = true; }
	private static TextView ok,cancel;
	
	public UpdateAvailable()
	{
		super(R.layout.update_notification);
		
		View view = this.getView();
		ok     = (TextView) view.findViewById(R.id.button_ok);
		cancel = (TextView) view.findViewById(R.id.button_cancel);
	}
	
	@Override
	public void addListeners()
	{
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( hasFocus() ){
					// The window stays open after launching the store listing; only Cancel hides
					// it.
					Game.instance.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pelrarix.cityisland")) );
				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( hasFocus() ){
					hide();
				}
			}
		});
	}
	
	@Override
	public void show()
	{
		Game.mAnalyticsTracker.trackEvent("UI event", "show window", "update available", 1);
		
		super.show();
	}
	
	// Shows the update notice at most once, and only when no other window is open
	public static boolean check()
	{
		// Tells the caller whether the window was opened during this call.
		boolean shown = false;
		
		if( check && !WindowManager.isAnyWindowVisble() && ApiManager.updateAvailable() )
		{
			WindowManager.show( UpdateAvailable.class.getName() );
			check = false;
			shown = true;
		}
		
		return shown;
	}
}
