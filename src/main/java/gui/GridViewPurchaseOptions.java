/*
 * Shows a one-column list of in-app purchase packs for either cash or gold, and starts the
 * matching store purchase when a row is tapped. The option given to the constructor picks both the
 * price table the adapter reads and the market item name a tap resolves to, so row n stands for
 * the same pack in display and purchase. Each row is drawn from a double array: index 0 is the
 * normal amount, 1 the amount shown during a sale, 2 a bonus percentage, and 3 and 4 the prices
 * shown after a dollar or a euro sign. ApiManager.saleAvailable is asked on every getView call and
 * chooses the layout and the values shown.
 */
package gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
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

import game.Game;
import game.Purchase;

import managers.ApiManager;
import managers.ResourceManager;
import managers.WindowManager;

@SuppressLint("ViewConstructor")
class GridViewPurchaseOptions extends GridView {
	
	/**
	 * Both price tables are loaded once, when the adapter is created; which one is read depends on
	 * the enclosing view's option field.
	 */
	public class ImageAdapter extends BaseAdapter {
		
		private double[][] goldPrices = Purchase.getPricePointsGold();
		private double[][] cashPrices = Purchase.getPricePointsCash();

		public ImageAdapter(Context c) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		public int getCount() {
			return option == PurchaseOptions.PurchaseOption.CASH ? cashPrices.length : goldPrices.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			ImageView image;
			TextView old, amount, extra, money;
			double[] def;
			int imageResourceId;
			// Read fresh on each call, so rows drawn at different times can follow different sale
			// states.
			boolean sale = ApiManager.saleAvailable();

			// A recycled row is used only when it was inflated for the current sale state.
			if (view == null || sale != (view.findViewById(R.id.purchase_item_old_amount) != null)) {
				
				if (layoutInflater == null) {
					layoutInflater = (LayoutInflater) Game.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				
				view = layoutInflater.inflate(sale ? R.layout.purchase_item_sale : R.layout.purchase_item, null);
			}
			
			image 			= (ImageView) view.findViewById(R.id.purchase_item_image);
			// Only the sale layout is looked up for this view; old stays null otherwise and is
			// touched only inside the sale branch.
			old 			= sale ? (TextView) view.findViewById(R.id.purchase_item_old_amount) : null ;
			amount 			= (TextView) view.findViewById(R.id.purchase_item_amount);
			extra 			= (TextView) view.findViewById(R.id.purchase_item_extra);
			money 			= (TextView) view.findViewById(R.id.purchase_item_money);
			
			if (option == PurchaseOptions.PurchaseOption.CASH) {
				def = cashPrices[position];
				imageResourceId = R.drawable.dollar;
			} else {
				def = goldPrices[position];
				imageResourceId = R.drawable.gold;
			}

			image.setImageResource(imageResourceId);
			
			amount.setTypeface(ResourceManager.getCustomFontBold());
			extra.setTypeface(ResourceManager.getCustomFontBold());
			money.setTypeface(ResourceManager.getCustomFontBold());
					
			// The euro text uses index 4 and the dollar text index 3, each printed as a raw
			// double.
			if (Purchase.showEuroInsteadOfDollar()) {
				money.setText("\u20ac " + def[4]);
			} else {
				money.setText("$ " + def[3]);
			}

			if (sale) {
				
				// A sale row strikes through the normal amount in red and shows the fixed text
				// "200%!" only when the sale amount exceeds the normal one. For example, def[0] =
				// 1000 and def[1] = 2000 show 1000 crossed out above 2000 in green.
				if (def[1] > def[0]) {
					old.setPaintFlags(amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					old.setTextColor(Color.argb(255, 150, 0, 0));
					old.setText(F.numberFormat((int) def[0], false));
					extra.setText("200%!"); 
				} else {
					// Cleared because a recycled sale row may still hold another pack's text.
					old.setText("");
					extra.setText("");
				}
				
				amount.setText(F.numberFormat((int) def[1], false));
				amount.setTextColor(Color.argb(255, 0, 100, 0));
			} else {
				amount.setText(F.numberFormat((int) def[0], false));
				// For example, def[2] = 10.0 gives "~10% bonus!", while 0 leaves the field empty.
				extra.setText(def[2] == 0 ? "" : "~" + ((int) def[2]) + "% bonus!");
			}

			return view;
		}
	}
	
	private static LayoutInflater layoutInflater;
	/**
	 * Fixed at construction; it selects both the price table and the purchase call.
	 */
	private PurchaseOptions.PurchaseOption option;
	
	public GridViewPurchaseOptions(Context c, final PurchaseOptions.PurchaseOption option) {
		super(c);
		
		this.option = option;
		
		// A transparent selector and a zero cache color hint keep the list background free of a
		// highlight.
		setSelector(new ColorDrawable(0)); 
		setCacheColorHint(0);
		setGravity(Gravity.FILL);
		setNumColumns(1);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setHorizontalSpacing(0);
		setVerticalSpacing(8);
		setAdapter(new ImageAdapter(c));
		
		setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position, long id) {

				// Acts only while the PurchaseList window has focus, and closes every window
				// before the purchase starts.
				if (WindowManager.hasFocus(PurchaseList.class.getName())) {

					WindowManager.closeAll();
					
					if (option == PurchaseOptions.PurchaseOption.CASH) {
						// The tapped position is passed straight on, so it must index the same
						// pack as the price table row drawn at that position.
						Game.instance.purchase(Purchase.cashToMarketItemName(position));
					} else {
						Game.instance.purchase(Purchase.goldToMarketItemName(position));
					}
				}
			}

		});
	}
}
