/*
 * Queues reached levels and shows a level-up window for them one at a time. add stores a level,
 * and check, when no window is visible, takes the oldest and passes it to show. show fills the
 * text, picks an unlocked object to preview, credits the level's cash and gold, and asks
 * WindowManager to open the window. All state and views are static and shared, and the views are
 * set only by the constructor, so show relies on an instance having been built first.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import definitions.LevelDefinition;
import definitions.ObjectDefinition;

import game.Game;
import game.GameState;
import game.Sfx;

import gui.component.Button;

import java.util.ArrayList;

import managers.ObjectManager;
import managers.WindowManager;

import objects.GridObject;

public class LevelUp extends Window {

	/**
	 * Pending levels in arrival order; lastShowed is the time of the last show and is read by the
	 * close guard.
	 */
	private static ArrayList<Integer> list = new ArrayList<Integer>();
	private static long lastShowed = 0;
	public static void reset() { list.clear(); lastShowed = 0; }
	
	private static Button close;
	private static TextView earning;
	private static TextView level;
	private static TextView itemName;
	private static ImageView preview;

	public LevelUp() {
		super(R.layout.levelup);
		View view = getView();
		close = (Button) view.findViewById(R.id.close_message);
		level = (TextView) view.findViewById(R.id.level);
		earning = (TextView) view.findViewById(R.id.earning);
		itemName = (TextView) view.findViewById(R.id.item_name);
		preview = (ImageView) view.findViewById(R.id.item_preview);
	}

	public void addListeners() {
		close.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				// Needs focus and more than 1500 ms since show, so the window stays up at least
				// that long.
				if( hasFocus() && System.currentTimeMillis() - lastShowed > 1500 ) {
					hide();
				}
			}
		});
	}

	public static void show( int _level ) {
		int i;
		String key = "";
		String name = "";

		ArrayList<String> definitions = new ArrayList<String>();
		for( i=0; i<GridObject.RESIDENTIAL.length; i++ ) {
			definitions.add( GridObject.RESIDENTIAL[i] );
		}
		for( i=0; i<GridObject.COMMERCIAL.length; i++ ) { 
			definitions.add( GridObject.COMMERCIAL[i] );
		}
		for( i=0; i<GridObject.COMMUNITY.length; i++ ) { 
			definitions.add( GridObject.COMMUNITY[i] );
		}
		for( i=0; i<GridObject.DECORATION.length; i++ ) { 
			definitions.add( GridObject.DECORATION[i] );
		}
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		for( i=0; i<definitions.size() ; i++ ) {
			// A definition's unlock level, with 0 passed to F.toInt as the fallback; only an exact
			// match with the new level counts.
			int levelRequired = F.toInt( ObjectDefinition.getProperty( definitions.get(i), "unlockLevel" ), 0 );
			if( levelRequired == _level ) {
				keys.add( definitions.get(i) );
				names.add( ObjectDefinition.getProperty( definitions.get(i), "name" ) );
			}
		}
		// Only the first match is previewed even when several objects unlock at this level; with
		// none, key and name stay empty and the preview becomes transparent.
		if( keys.size() > 0 ) key = keys.get(0);
		if( names.size() > 0 ) name = names.get(0);

		LevelDefinition levelDefinition = new LevelDefinition( _level );

		String reward = "";
		int cash = levelDefinition.getDollars();
		int gold = levelDefinition.getGold();
		// Example: cash 500 and gold 2 give "$", the formatted 500, " and ", the formatted 2 and "
		// gold"; with both zero the reward text is empty.
		if( cash > 0 && gold > 0 ) {
			reward = reward + "$" + F.numberFormat( cash, false ) + " and " + F.numberFormat( gold, false ) + " gold";
		} else if( cash > 0 ) {
			reward = reward + "$" + F.numberFormat( cash, false );
		} else if( gold > 0 ) {
			reward = reward + F.numberFormat( gold, false ) + " gold";
		}
		level.setText( "You have reached level " + _level );
		earning.setText( "You have received " + reward );

		// show the unlocked object
		if( key != null && !key.equals("") ) {
			preview.setImageBitmap( ObjectManager.getPreviewBitmap( key ) );
		} else {
			preview.setImageResource( R.drawable.transparent );
		}
		itemName.setText( name );

		Game.keepAlive();
		Sfx.applause();

		// add the rewards
		GameState.addCash( cash );
		GameState.addGold( gold );

		// show the window
		lastShowed = System.currentTimeMillis();
		Game.mAnalyticsTracker.trackEvent("Game event", "level up", "level: " + _level, 1);

		// ** TapJoy PPA
		if( _level == 5 ) {
			Game.tapJoyPPAcomplete( "TAPJOY_PPA_LEVEL_5_ACTION_ID" );
		} else if( _level == 10 ) {
			Game.tapJoyPPAcomplete( "TAPJOY_PPA_LEVEL_10_ACTION_ID" );
		}
		
		WindowManager.show(LevelUp.class.getName());
	}

	public static void add( Integer _level ) {
		list.add( _level );
	}

	public static boolean check() {
		boolean visible = false;
		if( list.size() != 0 && !WindowManager.isAnyWindowVisble() ) {
			// Takes the oldest level first, so levels queued as 3 then 4 are shown in that order,
			// one per call.
			int level = list.remove(0);
			show( level );
			visible = true;
		}
		return visible;
	}
}
