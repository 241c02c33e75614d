/*
 * Announces buildings listed by ApiManager.getNewBuildings. check opens the window through
 * WindowManager when it is re-armed, no window is visible, the tutorial is finished and at least
 * one listed key is non-empty and known to ObjectManager. The constructor lays out a copy of the
 * list in rows of two, so the grid reflects the list at construction time. show clears the check
 * flag and stores a shown marker for every listed key; reset re-arms it.
 */
package gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import definitions.ObjectDefinition;

import game.Game;

import java.util.ArrayList;

import managers.ApiManager;
import managers.DataManager;
import managers.ObjectManager;
import managers.ResourceManager;
import managers.WindowManager;

public class NewBuildings extends Window {

	private static TextView show_me;
	private static ImageView close;
	/**
	 * Gate for check; cleared by show and set again only by reset.
	 */
	private static boolean check = true;
	public static void reset() { check = true; }

	public NewBuildings() {
		super( R.layout.new_buildings );
		View view = getView();
		show_me = (TextView) view.findViewById( R.id.button_show_me );
		close = (ImageView) view.findViewById( R.id.new_buildings_close );
		TextView title = (TextView) view.findViewById( R.id.new_buildings_title );
		LinearLayout grid = (LinearLayout) view.findViewById( R.id.new_buildings_grid );

		// Works on a shallow clone so the removals below leave ApiManager's list intact.
		ArrayList<String> buildings = (ArrayList<String>) ApiManager.getNewBuildings().clone();
		int numBuildings = buildings.size();
		if( numBuildings > 0 ) {
			if( numBuildings > 1 ) {
				title.setText( "New buildings available!" );
			} else {
				title.setText( "New building available!" );
			}
			grid.removeAllViews();
			// Rows of at most two: five buildings give rows of 2, 2 and 1.
			while( buildings.size() > 0 ) {
				LinearLayout layout = new LinearLayout( Game.instance );
				layout.setOrientation( LinearLayout.HORIZONTAL );
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
				layout.setLayoutParams( params );

				int i;
				for( i=0; buildings.size() > 0 && i<2; i++ ) {
					String name = buildings.remove(0);
					// Calls the static getView(String) defined below, not the window's own
					// getView().
					View buildingview = getView( name );
					layout.addView( buildingview );
				}
				grid.addView( layout );
			}
		}
	}

	public void addListeners() {
		show_me.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if( hasFocus() ) {
					// Hide first, then open the build menu's special tab.
					hide();
					BuildMenu.showTab(BuildMenu.TAB_SPECIAL);
				}
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if( hasFocus() ) {
					hide();
				}
			}
		});
	}

	private static void setNotificationIsShown( String _key ) {
		DataManager.setGameStateProperty( "newBuildingNotificationShown_" + _key, "1" );
	}

	public static boolean check() {
		boolean show = false;
		if( check && !WindowManager.isAnyWindowVisble() && Tutorial.isFinished() ) {
			ArrayList<String> buildings = ApiManager.getNewBuildings();
			// Does not stop at the first match; any single valid entry is enough to show.
			for( int i=0; i<buildings.size(); i++ ) {
				if( buildings.get(i) != null && !buildings.get(i).equals("") 
						&& ObjectManager.exists( buildings.get(i) ) ) {
					show = true;
				}
			}
			if( show ) {
				WindowManager.show( NewBuildings.class.getName() );
			}
		}
		return show;
	}

	public void show() {
		ArrayList<String> buildings = ApiManager.getNewBuildings();
		if( buildings.size() > 0 ) {
			check = false;
			// Marks every listed key, including any that check skipped as empty or unknown.
			for( int i=0; i<buildings.size(); i++ ) {
				setNotificationIsShown( buildings.get(i) );
			}
	
			Game.mAnalyticsTracker.trackEvent("UI event", "open window", "new buildings", 1 );
			super.show();
		}
	}

	private static View getView( String _name ) {
		// Builds the view of one new building from its object definition properties.
		LayoutInflater inflater = (LayoutInflater)Game.instance.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Inflated without a parent; the caller adds it to a row.
		View view = inflater.inflate( R.layout.building_without_cost, null );

		TextView name = (TextView)view.findViewById( R.id.building_title );
		ImageView preview = (ImageView)view.findViewById( R.id.building_preview );
		ImageView lock = (ImageView) view.findViewById( R.id.building_lock );

		// 10 pixels of horizontal padding separate the two buildings in a row.
		view.setPadding( 10, 0, 10, 0);

		name.setTypeface( ResourceManager.getCustomFontBold() );

		name.setText( ObjectDefinition.getProperty( _name, "name" ) );
		preview.setImageBitmap( ObjectManager.getPreviewBitmap( _name ) );
		lock.setImageResource( R.drawable.building_new );

		return view;
	}
}
