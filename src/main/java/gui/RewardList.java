/*
 * Window listing rewards in a GridViewRewards placed inside the items layout. show() builds a new
 * grid each time and swaps it in, so the list is rebuilt from current state on every opening.
 * Closing restores the HUD action icons and hides the confirm icons before hiding the window.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrarix.cityisland.R;

import game.Game;

public class RewardList extends Window {

    private static GridViewRewards rewards;
    private static LinearLayout grid;
    private static ImageView close;
    
    public RewardList() {
        super(R.layout.reward_list);

        View view = this.getView();
        
        rewards = new GridViewRewards(Game.instance);
        grid = (LinearLayout) view.findViewById(R.id.items);
        grid.addView(rewards);
        
        close = (ImageView) view.findViewById(R.id.close_rewardlist);
    }

    public void addListeners() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasFocus()) {
                    HUD.showActionIcons();
                    HUD.hideConfirmIcons();
                    hide();
                }
            }
        });
    }
    
    public void show() {
        rewards = new GridViewRewards(Game.instance);
        // Removing the old views first keeps exactly one grid inside the layout.
        grid.removeAllViews();
        grid.addView(rewards);
        Game.mAnalyticsTracker.trackEvent("UI event", "open window", "reward list", 1);
        super.show();
    }
}
