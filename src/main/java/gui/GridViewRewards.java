/*
 * Shows the player's reward tracks as a one-column scrolling list, one row per entry of a fixed
 * table of reward definitions. The constructor sets up the grid and attaches the inner adapter,
 * whose getView turns each reward's level table and its current value from RewardDefinition into a
 * progress bar, a progress label, next-level payouts and up to six ribbon images. Each reward is a
 * table of level rows in which column 0 is the threshold and columns 1 to 3 are the dollar, gold
 * and XP payouts. The inflater is kept in a static field and fetched once, on the first inflation.
 */
package gui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import definitions.RewardDefinition;

import game.Game;
import game.GameState;

import managers.ResourceManager;

class GridViewRewards extends GridView {
	
	private static LayoutInflater layoutInflater;
	
	/**
	 * Row order here is display order, and the position passed to the adapter indexes straight
	 * into this table.
	 */
	private static final int rewards[][][] = {
		RewardDefinition.SPEEDUP_MAX,
		RewardDefinition.UPGRADES,
		RewardDefinition.UPGRADES_MAX,
		RewardDefinition.RESIDENTIAL_BUILT,
		RewardDefinition.COMMERCIAL_BUILT,
		RewardDefinition.COMMUNITY_BUILT,
		RewardDefinition.DECORATION_BUILT,
		RewardDefinition.TREES_PLANTED,
		RewardDefinition.FACILITIES_BUILT,
		RewardDefinition.ROADS_BUILT,
		RewardDefinition.POPULATION,
		RewardDefinition.EMPLOYEES,
		RewardDefinition.TOTAL_PROFIT,
		RewardDefinition.PROFIT_COLLECTED,
		RewardDefinition.MONEY_IN_BANK,
		RewardDefinition.MINUTES_PLAYED,
		RewardDefinition.MISSIONS,
		RewardDefinition.FISH_CAUGHT,
		RewardDefinition.PIRATE_CHESTS,
		RewardDefinition.DEMOLISH,
		RewardDefinition.STORAGE_SPACE,
	};
	
	public class RewardsAdapter extends BaseAdapter {
	
		/**
		 * The context is ignored; inflation uses the service from Game.instance instead.
		 */
		public RewardsAdapter(Context context) {}
		
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {}
	
		@Override
		public int getCount() {
			return rewards.length;
		}
	
		@Override
		public Object getItem(int position) {
			return position;
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view;
			
			//inflate a new view unless an old one can be reused
			if (convertView == null) {
				
				if (layoutInflater == null) {
					layoutInflater = (LayoutInflater) Game.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
			
				// Inflated with no parent, so layout parameters from a root view are not applied
				// to the row.
				view = layoutInflater.inflate(R.layout.reward_item, null);

			} else {
				view = convertView;
			}
			
			View	dollar		= view.findViewById(R.id.reward_item_dollars_image);
			View	gold		= view.findViewById(R.id.reward_item_gold_image);
			View	xp			= view.findViewById(R.id.reward_item_xp_image);
			
			ProgressBar progressbar = (ProgressBar)	view.findViewById(R.id.progressbar);
			ImageView	image		= (ImageView)	view.findViewById(R.id.reward_item_image);
			ImageView	ribbon1		= (ImageView)	view.findViewById(R.id.ribbon1_image);
			ImageView	ribbon2		= (ImageView)	view.findViewById(R.id.ribbon2_image);
			ImageView	ribbon3		= (ImageView)	view.findViewById(R.id.ribbon3_image);
			ImageView	ribbon4		= (ImageView)	view.findViewById(R.id.ribbon4_image);
			ImageView	ribbon5		= (ImageView)	view.findViewById(R.id.ribbon5_image);
			ImageView	ribbon6		= (ImageView)	view.findViewById(R.id.ribbon6_image);
			
			TextView	title		= (TextView)	view.findViewById(R.id.reward_item_title);
			TextView	progress	= (TextView)	view.findViewById(R.id.reward_progress);
			TextView	amountDollars	= (TextView)	view.findViewById(R.id.reward_item_amount_dollars);
			TextView	amountGold	= (TextView)	view.findViewById(R.id.reward_item_amount_gold);
			TextView	amountXP	= (TextView)	view.findViewById(R.id.reward_item_amount_xp);
			
			title.setTypeface(ResourceManager.getCustomFontBold());
			amountDollars.setTypeface(ResourceManager.getCustomFont());
			amountGold.setTypeface(ResourceManager.getCustomFont());
			amountXP.setTypeface(ResourceManager.getCustomFont());
			
			int[][] reward = rewards[position];
			
			int value = RewardDefinition.getCurrentValue(reward);
			int level = RewardDefinition.getCurrentLevel(reward);
			int icon = RewardDefinition.getImageResource(reward);
			
			// Clamped so a fully completed reward still reads its last row. Example: with 3
			// levels, level 0 gives nextLevel 1 (row 0), and level 3 gives nextLevel 3 (row 2)
			// instead of running past the table.
			int nextLevel = Math.min(reward.length, level + 1);
			int maxLevel = reward.length;
			int nextLevelValue = reward[nextLevel - 1][0];
			// At level 0 the baseline is 0, so the first bar fills from zero up to the first
			// threshold.
			int prevLevelValue = (level <= 0) ? 0 : reward[level - 1][0];
			int nextLevelDollars = reward[nextLevel - 1][1];
			// When the test group name equals "5:A", ignoring case, gold counts as 0, which also
			// hides the gold amount and icon below.
			int nextLevelGold = GameState.getTestGroupName().equalsIgnoreCase("5:A") ? (0) : (reward[nextLevel - 1][2]);
			int nextLevelXP = reward[nextLevel - 1][3];

			String name = RewardDefinition.getName(reward, nextLevelValue);			
			// Values of 10000 and above go through F.numberFormat; smaller ones are shown as plain
			// digits.
			String strValue = (value >= 10000) ? (F.numberFormat(value, false)) : (String.valueOf(value));
			String strNextLevelValue = (nextLevelValue >= 10000) ? (F.numberFormat(nextLevelValue, false)) : (String.valueOf(nextLevelValue));
			
			// Matched by array identity with the table entry, not by content. Both numbers are
			// divided by 60 with integer division, so 125 shows as "2".
			if (RewardDefinition.MINUTES_PLAYED == rewards[position]) {
				strValue = String.valueOf((int) Math.floor(value / 60));
				strNextLevelValue = String.valueOf((int) Math.floor(nextLevelValue / 60));
			}
			
			title.setText(name);
			
			int perc = 0;
			
			// A completed reward shows its final threshold over itself and a full bar, whatever
			// the current value is.
			if (level == maxLevel) {
				//completed reward
				progress.setText(strNextLevelValue + "/" + strNextLevelValue);
				progressbar.setProgress(10000);
			} else {
				float num = (value - prevLevelValue);
				float denom = (nextLevelValue - prevLevelValue);
				// Progress covers only the current level's span, scaled to 10000. Example:
				// previous 100, next 500, value 300 gives 200/400 = 0.5, so 5000. A zero numerator
				// or span gives 0, which avoids dividing by zero.
				perc = (num == 0 || denom == 0) ? (0) : ((int) ((num / denom) * 10000));
				progress.setText(strValue + "/" + strNextLevelValue);
				progressbar.setProgress(perc);
			}
			
			amountDollars.setText(F.numberFormat(nextLevelDollars, false));
			amountGold.setText(F.numberFormat(nextLevelGold, false));
			amountXP.setText(F.numberFormat(nextLevelXP, false));
			
			image.setImageResource(icon);
			// Ribbon n shows its earned image once level is at least n; otherwise it shows the
			// locked image.
			ribbon1.setImageResource((level >= 1) ? (R.drawable.reward1) : (R.drawable.reward_locked));
			ribbon2.setImageResource((level >= 2) ? (R.drawable.reward2) : (R.drawable.reward_locked));
			ribbon3.setImageResource((level >= 3) ? (R.drawable.reward3) : (R.drawable.reward_locked));
			ribbon4.setImageResource((level >= 4) ? (R.drawable.reward4) : (R.drawable.reward_locked));
			ribbon5.setImageResource((level >= 5) ? (R.drawable.reward5) : (R.drawable.reward_locked));
			ribbon6.setImageResource((level >= 6) ? (R.drawable.reward6) : (R.drawable.reward_locked));
			
			// A payout of zero or less hides both its amount text and its icon, so a row lists
			// only the currencies it pays.
			amountDollars.setVisibility((nextLevelDollars > 0) ? (View.VISIBLE) : (View.GONE));
			amountGold.setVisibility((nextLevelGold > 0) ? (View.VISIBLE) : (View.GONE));
			amountXP.setVisibility((nextLevelXP > 0) ? (View.VISIBLE) : (View.GONE));
			
			dollar.setVisibility((nextLevelDollars > 0) ? (View.VISIBLE) : (View.GONE));
			gold.setVisibility((nextLevelGold > 0) ? (View.VISIBLE) : (View.GONE));
			xp.setVisibility((nextLevelXP > 0) ? (View.VISIBLE) : (View.GONE));
			
			// Ribbon slots beyond the reward's number of levels are removed, so a 3-level reward
			// shows three ribbons.
			ribbon1.setVisibility((reward.length >= 1) ? (View.VISIBLE) : (View.GONE));
			ribbon2.setVisibility((reward.length >= 2) ? (View.VISIBLE) : (View.GONE));
			ribbon3.setVisibility((reward.length >= 3) ? (View.VISIBLE) : (View.GONE));
			ribbon4.setVisibility((reward.length >= 4) ? (View.VISIBLE) : (View.GONE));
			ribbon5.setVisibility((reward.length >= 5) ? (View.VISIBLE) : (View.GONE));
			ribbon6.setVisibility((reward.length >= 6) ? (View.VISIBLE) : (View.GONE));
			
			return view;
		}
	}
		
	public GridViewRewards(Context context) {
		super(context);
		
		F.enableHardwareRendering(this);
		
		// A fully transparent drawable, so tapping or selecting a row draws no highlight.
		setSelector(new ColorDrawable(0));
		setCacheColorHint(0); //transparent cache color hint, so no solid color shows behind items while scrolling
		setGravity(Gravity.FILL);
		// One stretched column makes the grid behave as a vertical list with 8 pixels between
		// rows.
		setNumColumns(1);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setHorizontalSpacing(0);
		setVerticalSpacing(8);
		setAdapter(new RewardsAdapter(context));
	}
}
