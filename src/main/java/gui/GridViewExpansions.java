/*
 * Fills a grid with land expansions and handles buying one. Each expansion id appears twice in the
 * shared ids list, and a position's parity picks the currency: even positions show and charge
 * gold, odd positions dollars. ExpansionsAdapter renders each cell from a fresh
 * ExpansionDefinition, using one shared preview bitmap or its grayscale copy. A click runs a chain
 * of checks; if all pass, it sets the shared Dialog's title and ok listener and then shows it. The
 * purchase itself happens only when that ok listener runs.
 */
package gui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import definitions.ExpansionDefinition;

import game.GameState;
import game.Game;

import java.util.ArrayList;

import managers.ResourceManager;
import managers.WindowManager;

class GridViewExpansions 
{
	/**
	 * Created on the first cell that needs inflating and kept for later calls.
	 */
	private static LayoutInflater layoutInflater;
	
	/**
	 * Both are loaded in attach, so getView relies on attach having run first.
	 */
	private static Bitmap image;
	private static Bitmap imageGrayscale;
	
	public static class ExpansionsAdapter extends BaseAdapter 
	{
		private ArrayList<Integer> ids;
		
		public ExpansionsAdapter(Context context, ArrayList<Integer> ids)
		{
			this.ids = ids;
		}
		
		/**
		 * Skips the base call when the observer is null.
		 */
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) 
		{
			if (observer != null) 
			{
				super.unregisterDataSetObserver(observer);
			}
		}

		public int getCount() {
			return ids.size();
		}

		/**
		 * Items are identified by position only; getView and the click handler look up the
		 * expansion id from ids.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View view = convertView;
			
			// A recycled convertView is reused, and every cell field is set again below, so
			// nothing from its previous position shows through.
			if (view == null)
			{
				if (layoutInflater == null)
				{
					layoutInflater = (LayoutInflater) Game.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				view = layoutInflater.inflate(R.layout.building, null);
			}
			
			Integer id = ids.get(position);
			
			TextView text = (TextView)view.findViewById(R.id.building_title);
			TextView currencyValue = (TextView)view.findViewById(R.id.building_currency_value);
			ImageView currencyImage = (ImageView)view.findViewById(R.id.building_currency_image);
			ImageView preview = (ImageView)view.findViewById(R.id.building_preview);
			ImageView lock = (ImageView)view.findViewById(R.id.building_lock);

			text.setTypeface(ResourceManager.getCustomFont());
			currencyValue.setTypeface(ResourceManager.getCustomFont());

			ExpansionDefinition expansion = new ExpansionDefinition(id);
			
			// Badge priority: an owned expansion shows ready, otherwise a locked one shows the
			// lock, otherwise the badge is transparent.
			int resource_id = R.drawable.transparent;
			if (expansion.isAlreadyExecuted())
			{
				resource_id = R.drawable.ready;
			}
			else
			if (expansion.isLocked())
			{
				resource_id = R.drawable.building_locked;
			}
			lock.setImageResource(resource_id);
			preview.setImageBitmap(expansion.isLocked() ? imageGrayscale : image);
			
			text.setText(expansion.getName());
			
			// Odd positions show the dollar price and even positions the gold price, the same
			// parity the click handler charges by.
			if (position % 2 == 1)
			{
				currencyImage.setImageResource(R.drawable.dollar);
				currencyValue.setText(F.numberFormat(expansion.getCostDollars(), false));
			}
			else
			{
				currencyImage.setImageResource(R.drawable.gold);
				currencyValue.setText(F.numberFormat(expansion.getCostGold(), false));
			}
			
			return view;
		}
	}
	
	/**
	 * Static so it lasts across attach calls; it is filled once and then reused.
	 */
	static ArrayList<Integer> ids = new ArrayList<Integer>();
	/**
	 * Time in milliseconds of the last accepted purchase, used to drop repeat ok taps within one
	 * second.
	 */
	static long last_update = 0;
	
	public static void attach(Context context, GridView gridview) 
	{
		image = ResourceManager.getBitmap(context, "images/expand.png");
		imageGrayscale = F.toGrayscale(image);
		
		// Filling only when empty stops repeated attach calls from adding duplicates; if MAX_ID
		// were 3, the list would be 1,1,2,2,3,3.
		if (ids.size() == 0)
		{
			// Each expansion is listed twice: even positions cost gold, odd positions cost dollars
			for (int i = 1; i <= ExpansionDefinition.MAX_ID; i++)
			{
				ids.add(i);
				ids.add(i);
			}			
		}
		
		ExpansionsAdapter adapter = new ExpansionsAdapter(context, ids);
		gridview.setAdapter(adapter);
		
		gridview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView parent, View v, final int position, long id) 
			{
				// Clicks are ignored unless the build menu window has focus.
				if (!WindowManager.hasFocus(BuildMenu.class.getName())) return;
				
				Integer expansionId = ids.get(position);
				
				if (expansionId != null)
				{
					final ExpansionDefinition expansion = new ExpansionDefinition(expansionId);
					
					// Locked and owned regions are reported before any cost check. For example,
					// position 3 with a 1000 dollar cost and 600 cash asks GoToBank for 400
					// dollars.
					if (expansion.isLocked())
					{
						ErrorMessage.show("This region is locked");
					}
					else 
					if (expansion.isAlreadyExecuted())
					{
						ErrorMessage.show("You already own this region");
					}
					else
					if (position % 2 == 1 && expansion.getCostDollars() > GameState.getAmountCash())
					{
						GoToBank.show(expansion.getCostDollars() - GameState.getAmountCash(), 0);
					}
					else
					if (position % 2 == 0 && expansion.getCostGold() > GameState.getAmountGold())
					{
						GoToBank.show(0, expansion.getCostGold() - GameState.getAmountGold());
					}
					else
					if (!expansion.mayExecute())
					{
						ErrorMessage.show("You have to buy an earlier region first!");
					}
					else
					{
						Dialog.setTitle("Are you sure you want to expand for " + (position % 2 == 0 ? (expansion.getCostGold() + " gold") : (expansion.getCostDollars() + " dollars")) + "?");
						Dialog.setOkListener(new OnClickListener() {
							public void onClick(View v) 
							{
								// mayExecute is checked again because state may have changed since
								// the dialog opened. The one-second gap stops a double tap from
								// running execute twice.
								if (expansion.mayExecute() && System.currentTimeMillis() - last_update > 1000)
								{
									last_update = System.currentTimeMillis();

									WindowManager.closeAll();

									expansion.execute();
									
									// The parity captured at click time picks the currency
									// charged, matching the price shown in the dialog title.
									if (position % 2 == 1)
									{
										GameState.substractCash(expansion.getCostDollars());
									}
									else
									{
										GameState.substractGold(expansion.getCostGold());
									}
								
									ErrorMessage.show("Your city has expanded!");
								}
							}
						});						
						
						WindowManager.show(Dialog.class.getName());						
					}
				}
				
			}
		});		
	}

}
