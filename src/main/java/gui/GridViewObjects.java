/*
 * Fills a GridView with building tiles for one build-menu category and opens the construction
 * window when an unlocked tile is tapped. attach builds the ordered key list for the given Type
 * and wraps it in an ObjectsAdapter. For every Type but NEW it also installs a click listener that
 * reads that same list, so a tile's position and a tap's position resolve to the same key. getView
 * draws each tile from ObjectDefinition properties and ObjectManager state: a locked tile shows
 * its unlock level and an unlocked one its construction price. One LayoutInflater is fetched
 * lazily and kept in a static field that every adapter shares.
 */
package gui;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import definitions.ObjectDefinition;

import game.Game;
import game.GameState;

import java.util.ArrayList;

import managers.ApiManager;
import managers.ObjectManager;
import managers.ResourceManager;
import managers.WindowManager;

import objects.GridObject;

public class GridViewObjects {
	
	/**
	 * NEW is the only type whose keys come from ApiManager rather than a GridObject array, whose
	 * tiles hide the price, and whose grid gets no click listener.
	 */
	public static enum Type { RESIDENTIAL, COMMERCIAL, COMMUNITY, SPECIAL, DECORATION, NEW };
	
	/**
	 * A non-static inner class, so attach must create a GridViewObjects instance before it can
	 * build one. Its keys list is the same object the click listener in attach reads.
	 */
	public class ObjectsAdapter extends BaseAdapter {
		
		private ArrayList<String> keys;
		private Type type;
		
		/**
		 * The Context argument is not stored; inflation goes through Game.instance instead.
		 */
		public ObjectsAdapter(Context c, ArrayList<String> keys, Type type) {
            this.keys = keys;
            this.type = type;
        }
		
		/**
		 * Android's DataSetObservable throws on a null observer, so a null is dropped here instead
		 * of being passed on.
		 */
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

        public int getCount() {
            return keys.size();
        }

        /**
         * Returns the position itself, not the key; code that needs the key reads keys directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        // builds the tile for one building option
        public View getView(int position, View convertView, ViewGroup parent) {

        	// A recycled tile is reused as it is, so every view below is set again on each call,
        	// because it may still show another key's data.
        	View view = convertView;
        	View back;
        	TextView title, currencyValue;
        	ImageView currencyImage, preview, lock;
        	
        	if (view == null) {
        	    
        		// Created on the first inflation only and then reused by every adapter, since the
        		// field is static.
        		if (layoutInflater == null) {
            		layoutInflater = (LayoutInflater) Game.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            	}
        		
        		view = layoutInflater.inflate(R.layout.building, null);
        	}
        	
        	back 			= view.findViewById(R.id.building_background);
        	title 			= (TextView) view.findViewById(R.id.building_title);
        	currencyValue	= (TextView) view.findViewById(R.id.building_currency_value);
        	currencyImage 	= (ImageView) view.findViewById(R.id.building_currency_image);
        	preview 		= (ImageView) view.findViewById(R.id.building_preview);
        	lock 			= (ImageView) view.findViewById(R.id.building_lock);
                	
        	String key = keys.get(position);

            title.setTypeface(ResourceManager.getCustomFontBold());
            currencyValue.setTypeface(ResourceManager.getCustomFont());
        	
        	title.setText(ObjectDefinition.getProperty(key, "name"));
        	
        	// A locked tile shows no price but the level that unlocks it, e.g. an unlock level of
        	// 12 gives "level 12".
        	if (ObjectManager.isLocked(key)) {
        		
            	back.setBackgroundResource(R.drawable.buildingoption_back_gray);
            	
            	// The "new" badge wins over the lock icon when a key is both locked and new.
            	if (ObjectManager.isNew(key)) {
            		lock.setImageResource(R.drawable.building_new);
            	} else {
            		lock.setImageResource(R.drawable.building_locked);
            	}
        		
            	preview.setImageBitmap(ObjectManager.getGrayPreviewBitmap(key));
            	
            	// Cleared because a recycled tile may still carry a dollar or gold icon.
            	currencyImage.setImageBitmap(null);
            	currencyValue.setText("level " + ObjectManager.getUnlockLevel(key));
            	
        	} else {
        		
        		back.setBackgroundResource(R.drawable.buildingoption_back);
            	
            	preview.setImageBitmap(ObjectManager.getPreviewBitmap(key));
            	
            	// The discount check compares the value from getPropertySafe with the value from
            	// getProperty; both are read as ints with 0 passed as the fallback.
            	final int cGoldSafe = F.toInt(ObjectDefinition.getPropertySafe(key, "constructionGold"), 0);
            	final int cGold 	= F.toInt(ObjectDefinition.getProperty(key, "constructionGold"), 0);
            	final int cCash 	= F.toInt(ObjectDefinition.getProperty(key, "constructionDollars"), 0);
            	
            	// The badge needs both values positive and the current one lower, e.g. 100 from
            	// getPropertySafe and 75 from getProperty; a 0 on either side never shows it.
            	if (cGold > 0 && cGoldSafe > 0 && cGold < cGoldSafe) {
            		// 25% off
            		lock.setImageResource(R.drawable.twentyfive_percent_off_small);
            	} else if (ObjectManager.isNew(key)) {
            		lock.setImageResource(R.drawable.building_new);
            	} else {
            		// Cleared so a recycled tile does not keep a badge from another key.
            		lock.setImageBitmap(null);
            	}

            	// The price is picked in this order: once ObjectManager reports the facility
            	// maximum, a gold cost from ObjectManager replaces the defined price. Otherwise a
            	// positive dollar cost is shown, and failing that the gold cost, even when that is
            	// 0.
            	if (ObjectManager.maximumFacilitiesReached(key)) {
            		currencyImage.setImageResource(R.drawable.gold);
            		currencyValue.setText(String.valueOf(ObjectManager.getGoldCostWhenMaximumReached(key)));
            	} else if (cCash > 0) {
            		currencyImage.setImageResource(R.drawable.dollar);
                	// The displayed text is formatted from the raw property string, not from
                	// cCash.
                	currencyValue.setText(F.numberFormat(ObjectDefinition.getProperty(key, "constructionDollars"), false));
            	} else {
                	currencyImage.setImageResource(R.drawable.gold);
                	currencyValue.setText(F.numberFormat(ObjectDefinition.getProperty(key, "constructionGold"), false));
            	}
        	}
        	
        	// Visibility is set both ways because a recycled tile may have been hidden by an
        	// earlier call.
        	if (type == Type.NEW) {
        		currencyImage.setVisibility(View.GONE);
        		currencyValue.setVisibility(View.GONE);
        	} else {
        		currencyImage.setVisibility(View.VISIBLE);
        		currencyValue.setVisibility(View.VISIBLE);
        	}
        	
            return view;
        }

    }
	
	/**
	 * Shared by ObjectsAdapter instances from every attach call.
	 */
	private static LayoutInflater layoutInflater;
	
	/**
	 * Does nothing when gridView is null. Each call builds a fresh key list, adapter and listener,
	 * replacing whatever the grid had.
	 */
	public static void attach(Context context, GridView gridView, final Type type) {
		
		if (gridView != null) {
			
			final ArrayList<String> keys = new ArrayList<String>();
			
			if (type == Type.RESIDENTIAL) {
				
				// Under test group "10:A" the array is walked twice, special keys first and then
				// the rest, each in array order. For example, [a, b, c] with only b special gives
				// [b, a, c]. Any other group keeps plain array order.
				if (GameState.getTestGroupName().equals("10:A")) {
					
					for (int i = 0; i < GridObject.RESIDENTIAL.length; i++) {
						if (ObjectManager.isSpecial(GridObject.RESIDENTIAL[i])) {
							keys.add(GridObject.RESIDENTIAL[i]);
						}	
					}
					
					for (int i = 0; i < GridObject.RESIDENTIAL.length; i++) {
						if (ObjectManager.isSpecial(GridObject.RESIDENTIAL[i]) == false) {
							keys.add(GridObject.RESIDENTIAL[i]);
						}	
					}
					
				} else {
					
					for (int i = 0; i < GridObject.RESIDENTIAL.length; i++) {
						keys.add(GridObject.RESIDENTIAL[i]);
					}
					
				}
				
			} else if (type == Type.COMMERCIAL) {
				
				if (GameState.getTestGroupName().equals("10:A")) {
					
					for (int i = 0; i < GridObject.COMMERCIAL.length; i++) {
						if (ObjectManager.isSpecial(GridObject.COMMERCIAL[i])) {
							keys.add(GridObject.COMMERCIAL[i]);
						}	
					}
					
					for (int i = 0; i < GridObject.COMMERCIAL.length; i++) {
						if (ObjectManager.isSpecial(GridObject.COMMERCIAL[i]) == false) {
							keys.add(GridObject.COMMERCIAL[i]);
						}	
					}
					
				} else {
					
					for (int i = 0; i < GridObject.COMMERCIAL.length; i++) {
						keys.add(GridObject.COMMERCIAL[i]);
					}
					
				}
				
			} else if (type == Type.COMMUNITY) {
				
				if (GameState.getTestGroupName().equals("10:A")) {
					
					for (int i = 0; i < GridObject.COMMUNITY.length; i++) {
						if (ObjectManager.isSpecial(GridObject.COMMUNITY[i])) {
							keys.add(GridObject.COMMUNITY[i]);
						}	
					}
					
					for (int i = 0; i < GridObject.COMMUNITY.length; i++) {
						if (ObjectManager.isSpecial(GridObject.COMMUNITY[i]) == false) {
							keys.add(GridObject.COMMUNITY[i]);
						}	
					}
					
				} else {
					
					for (int i = 0; i < GridObject.COMMUNITY.length; i++) {
						keys.add(GridObject.COMMUNITY[i]);
					}
					
				}
				
			} else if (type == Type.SPECIAL) {
				
				// SPECIAL keeps array order whatever the test group is.
				for (int i = 0; i < GridObject.SPECIAL.length; i++) {
					keys.add(GridObject.SPECIAL[i]);
				}
				
			} else if (type == Type.DECORATION) {
				
				if (GameState.getTestGroupName().equals("10:A")) {
					
					for (int i = 0; i < GridObject.DECORATION.length; i++) {
						if (ObjectManager.isSpecial(GridObject.DECORATION[i])) {
							keys.add(GridObject.DECORATION[i]);
						}	
					}
					
					for (int i = 0; i < GridObject.DECORATION.length; i++) {
						if (ObjectManager.isSpecial(GridObject.DECORATION[i]) == false) {
							keys.add(GridObject.DECORATION[i]);
						}	
					}
					
				} else {
					
					for (int i = 0; i < GridObject.DECORATION.length; i++) {
						keys.add(GridObject.DECORATION[i]);
					}
					
				}
				
			} else if (type == Type.NEW) {
				
				// The keys are copied into the local list, so the adapter does not hold the
				// collection ApiManager returned.
				for (String key : ApiManager.getNewBuildings()) {
					keys.add(key);
				}
				
			}

			// This instance exists only so the inner adapter class can be created.
			GridViewObjects go = new GridViewObjects();
			ObjectsAdapter oa = go.new ObjectsAdapter(context, keys, type);
			gridView.setAdapter(oa);
			
			// NEW grids get no listener, so tapping one of their tiles does nothing.
			if (type != Type.NEW) {

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView parent, View v, int position, long id) {

						// Taps are ignored unless the BuildMenu window has focus.
						if (WindowManager.hasFocus(BuildMenu.class.getName())) {

							String key = null;

							// keys holds the order actually shown in the grid
							if (position < keys.size()) {
								key = keys.get(position);
							}

							// Positions past the end of keys, and locked keys, are ignored.
							if (key != null && !ObjectManager.isLocked(key)) {

								// The key is set before the window is shown, so it is already in
								// place when ConstructionOption opens.
								ConstructionOption.setObjectKey(key);
								WindowManager.show(ConstructionOption.class.getName());

							}

						}
					}

				});
				
			}
		}
	}
}
