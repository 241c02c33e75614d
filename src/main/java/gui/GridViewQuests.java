/*
 * Shows the player's unfinished achievement tracks as a one-column list of icons. The track whose
 * definition is SPEEDUP_MAX comes first and the rest follow by how little is left to the next
 * level. update works out, for each listed RewardDefinition, the gap between the current value and
 * the next level's threshold, keeps tracks that are partway there, sorts them, and swaps in a new
 * adapter only when the names in order differ. The list, comparator, inflater and context are
 * static, so every GridViewQuests instance shares them, and new adapters get the context from the
 * most recent constructor. Tapping an icon while no window is visible opens gui.RewardProgress for
 * that track.
 */
package gui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelrarix.cityisland.R;

import common.F;

import definitions.RewardDefinition;

import game.Game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import managers.WindowManager;

class GridViewQuests extends GridView {

    /**
     * Static, so each new GridViewQuests overwrites it for all instances.
     */
    private static Context ctx;
    /**
     * Pairs a definition with its remaining gap. The name from getDbPropertyName is what toString
     * returns and what isDifferent compares.
     */
    private class RewardProgress {

        private int[][] definition;
        private String name;
        private int progressLeft;

        public RewardProgress(int[][] definition, int progressLeft) {
            this.definition = definition;
            this.progressLeft = progressLeft;
            this.name = RewardDefinition.getDbPropertyName(definition);
        }

        public int[][] getDefinition() {
            return definition;
        }

        public int getProgressLeft() {
            return progressLeft;
        }

        public String toString() {
            return name;
        }
    }
	
	public class ImageAdapter extends BaseAdapter {

		public ImageAdapter(Context c) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public int getCount() {
			// Reads the shared static list, so clear and update affect what every adapter counts.
			return sortedRewards.size();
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

            View view = convertView;
            ImageView item;

            if (view == null) {
                if (layoutInflater == null) {
                    layoutInflater = (LayoutInflater) Game.instance
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }

                view = layoutInflater.inflate(R.layout.quest, null);
            }

            item = (ImageView) view.findViewById(R.id.quest_image);
            item.setImageResource(RewardDefinition
                    .getImageResource(sortedRewards.get(position)
                            .getDefinition()));
            // The icons are drawn partly transparent.
            item.setAlpha(180);

            return view;
		}

	}
	
	private static LayoutInflater layoutInflater;

    private static Comparator<RewardProgress> comparator = new Comparator<RewardProgress>() {

        public int compare(RewardProgress r1, RewardProgress r2) {
            // SPEEDUP_MAX is matched by reference (==), not by content. Equal progress returns 0,
            // and since Collections.sort is stable, such ties keep the order of the rewards array.
            return r1.getDefinition() == RewardDefinition.SPEEDUP_MAX ? -1
                    : r2.getDefinition() == RewardDefinition.SPEEDUP_MAX ? 1
                            : r1.getProgressLeft() < r2.getProgressLeft() ? -1
                                    : r1.getProgressLeft() == r2
                                            .getProgressLeft() ? 0 : 1;
        }

    };

    /**
     * This order is the tie-break for equal progress after sorting; update skips PIRATE_CHESTS
     * even though it is listed.
     */
    private static final int[][][] rewards = {
            RewardDefinition.SPEEDUP_MAX, RewardDefinition.UPGRADES,
            RewardDefinition.UPGRADES_MAX,
            RewardDefinition.RESIDENTIAL_BUILT,
            RewardDefinition.COMMERCIAL_BUILT,
            RewardDefinition.COMMUNITY_BUILT,
            RewardDefinition.DECORATION_BUILT, RewardDefinition.TREES_PLANTED,
            RewardDefinition.FACILITIES_BUILT, RewardDefinition.ROADS_BUILT,
            RewardDefinition.POPULATION, RewardDefinition.EMPLOYEES,
            RewardDefinition.TOTAL_PROFIT,
            RewardDefinition.PROFIT_COLLECTED,
            RewardDefinition.MONEY_IN_BANK,
            RewardDefinition.MINUTES_PLAYED, RewardDefinition.MISSIONS,
            RewardDefinition.FISH_CAUGHT, RewardDefinition.PIRATE_CHESTS,
            RewardDefinition.DEMOLISH, RewardDefinition.STORAGE_SPACE };

    /**
     * Replaced as a whole by update and emptied by clear; it is shared by all instances.
     */
    private static ArrayList<RewardProgress> sortedRewards = new ArrayList<RewardProgress>();

	public GridViewQuests(Context c) {
		super(c);
        F.enableHardwareRendering(this);
        ctx = c;
		setSelector(new ColorDrawable(0));
		setCacheColorHint(0);
		setGravity(Gravity.FILL);
		setNumColumns(1);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setHorizontalSpacing(0);
		setVerticalSpacing(8);
		setVerticalScrollBarEnabled(false);
		
		setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView parent, View v,
					int position, long id) {

				// Taps are ignored while any window is visible.
				if (!WindowManager
						.isAnyWindowVisble()) {
					gui.RewardProgress.show(sortedRewards
							.get(position).getDefinition());
				}
			}

		});
	}

    /**
     * Empties the shared list without replacing the adapter, which is told of the change.
     */
    public void clear() {
        sortedRewards.clear();
        if (getAdapter() != null) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    public void update() {

        ArrayList<RewardProgress> temp = new ArrayList<RewardProgress>();

        int currentValue;
        int currentLevel;
        int maxLevel;
        int nextLevel;
        int prevValue;
        int nextValue;

        for (int[][] def : rewards) {

            if (def == RewardDefinition.PIRATE_CHESTS) {
                continue;
            }

            currentValue = RewardDefinition.getCurrentValue(def);
            currentLevel = RewardDefinition.getCurrentLevel(def);
            // Row k-1 of a definition holds level k's threshold in [0]; nextLevel is capped at the
            // row count so the index stays in range. For example, with 5 rows and current level 2,
            // the next threshold is def[2][0] and the previous one def[1][0]; at level 0 the
            // previous value is 0.
            nextLevel = Math.min(def.length, currentLevel + 1);
            maxLevel = def.length;
            nextValue = def[nextLevel - 1][0];
            prevValue = currentLevel <= 0 ? 0 : def[currentLevel - 1][0];

            // Finished tracks are dropped. The threshold reads above stay in range even here,
            // because nextLevel is capped.
            if (currentLevel == maxLevel) {
                continue;
            }

            // Worked example: prev 10, next 30, current 16. That gives num = 6 and denom = 20, so
            // percent = 30 and progressLeft = 14.
            final float num = currentValue - prevValue;
            final float denom = nextValue - prevValue;
            // A zero numerator or denominator gives 0 without dividing, so a track with no
            // progress since its last level is still listed.
            final int percent = num != 0 && denom != 0 ? (int) (num / denom * 100)
                    : 0;

            // A negative percent (current below the previous threshold) or one of 100 or more
            // leaves the track out.
            if (percent >= 0 && percent < 100) {
                // The gap denom minus num is truncated to an int and becomes the sort key.
                temp.add(new RewardProgress(def, (int) (denom - num)));
            }
        }

        Collections.sort(temp, comparator);

        // The adapter is rebuilt only when the sorted names change; otherwise the current one and
        // the old list stay.
        if (isDifferent(temp, sortedRewards)) {
            sortedRewards = temp;
            setAdapter(new ImageAdapter(ctx));
        }
    }

    /**
     * Names are compared case-insensitively position by position; a null list or a size mismatch
     * counts as different.
     */
    private static boolean isDifferent(ArrayList<RewardProgress> list1,
            ArrayList<RewardProgress> list2) {
        if (list1 == null || list2 == null || list1.size() != list2.size()) {
            return true;
        } else {
            for (int i = 0; i < list1.size(); i++) {
                if (!list1.get(i).toString()
                        .equalsIgnoreCase(list2.get(i).toString())) {
                    return true;
                }
            }
            return false;
        }
    }
	
}
