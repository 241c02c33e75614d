/*
 * A window offering ways to earn gold: an offer wall, two social web pages and a close button.
 * Each handler acts only while this window has focus, and it hides the window before opening its
 * target. show logs an analytics event and then defers to the base Window.show.
 */
package gui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.pelrarix.cityisland.R;

import game.Game;

import gui.component.Button;

public class EarnGold extends Window 
{
	private static ImageView close;
	
	private static Button tapjoy;
	private static Button facebook;
	private static Button twitter;
	
	///////////////////////////////////////////////////////////
	
	public EarnGold()
	{
		super(R.layout.earn_gold, AnimationStart.FROM_TOP, AnimationEnd.TO_TOP);
		
		View view = this.getView();
		
		EarnGold.tapjoy = (Button)view.findViewById(R.id.button_tapjoy);
		EarnGold.facebook = (Button)view.findViewById(R.id.button_facebook);
		EarnGold.twitter = (Button)view.findViewById(R.id.button_twitter);
		EarnGold.close = (ImageView)view.findViewById(R.id.close);		
	}
	
	///////////////////////////////////////////////////////////
	
	@Override
	public void addListeners() 
	{
		tapjoy.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) 
			{
				if (EarnGold.this.hasFocus())
				{
					EarnGold.this.hide();
					Game.showTapJoyOfferWall();
				}
			}
		});
		
		facebook.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) 
			{
				if (EarnGold.this.hasFocus())
				{
					EarnGold.this.hide();
					WebView.show("Facebook", "http://social.example/facebook");
				}
			}
		});		

		twitter.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) 
			{
				if (EarnGold.this.hasFocus())
				{
					EarnGold.this.hide();
					WebView.show("Twitter", "http://social.example/twitter");
				}
			}
		});		

		close.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) 
			{
				if (EarnGold.this.hasFocus())
				{
					EarnGold.this.hide();
				}
			}
		});		
	}

	/**
	 * The event is counted with value 1 on every call, including repeated shows.
	 */
	@Override
	public void show()
	{
		Game.mAnalyticsTracker.trackEvent("UI event", "show window", "earn gold", 1);
		super.show();
	}
}
