/*
 * Shows progress toward the next level of one reward track, passed in as an int[][] table. Row
 * index is the level minus one. Column 0 is compared as the level's threshold value, and columns 1
 * to 3 are the dollars, gold and XP paid. show() looks up its child views from the static view on
 * every call and reads the current value and level through RewardDefinition. It then fills the bar
 * from the previous and next thresholds and opens the window through WindowManager.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import definitions.RewardDefinition;

import game.GameState;

import managers.ResourceManager;
import managers.WindowManager;

public class RewardProgress extends Window {
    
    private static ImageView close;
    
    /**
     * Root view stored statically so the static show() can find its children. A RewardProgress
     * must be constructed before show() is used.
     */
    private static View view;
    
    public RewardProgress() {
        super(R.layout.reward_progress, AnimationStart.FROM_LEFT, AnimationEnd.TO_LEFT);
        
        view = this.getView();
        close = (ImageView) view.findViewById(R.id.close);
    }

    public void addListeners() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasFocus()) {
                    hide();
                }
            }
        });
    }    
    
    public static void show (int[][] rewardDefinition) {
        View dollar = view.findViewById(R.id.reward_item_dollars_image);
        View gold = view.findViewById(R.id.reward_item_gold_image);
        View xp = view.findViewById(R.id.reward_item_xp_image);
        ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        ImageView image = (ImageView) view.findViewById(R.id.reward_item_image);
        TextView title = (TextView) view.findViewById(R.id.reward_item_title);
        TextView progressText = (TextView) view.findViewById(R.id.reward_progress_text);
        TextView progressValue = (TextView) view.findViewById(R.id.reward_progress_value);
        TextView amountDollars = (TextView) view.findViewById(R.id.reward_item_amount_dollars);
        TextView amountGold = (TextView) view.findViewById(R.id.reward_item_amount_gold);
        TextView amountXP = (TextView) view.findViewById(R.id.reward_item_amount_xp);
        
        title.setTypeface(ResourceManager.getCustomFontBold());
        progressText.setTypeface(ResourceManager.getCustomFontBold());
        amountDollars.setTypeface(ResourceManager.getCustomFont());
        amountGold.setTypeface(ResourceManager.getCustomFont());
        amountXP.setTypeface(ResourceManager.getCustomFont());
        
        // Get current reward
        int currentValue = RewardDefinition.getCurrentValue(rewardDefinition);
        int currentLevel = RewardDefinition.getCurrentLevel(rewardDefinition);
        int imageResource = RewardDefinition.getImageResource(rewardDefinition);
        
        // Get next reward
        int nextLevel = Math.min(rewardDefinition.length, currentLevel + 1);
        int maxLevel = rewardDefinition.length;
        int nextLevelValue = rewardDefinition[nextLevel - 1][0];
        // Level 0 has no earlier row, so its band starts at 0.
        int previousLevelValue = currentLevel <= 0 ? 0 : rewardDefinition[currentLevel - 1][0];
        int nextLevelDollars = rewardDefinition[nextLevel - 1][1];
        // Same rule as reward payouts: the "5:A" test group gets no gold, so the gold line is
        // hidden too.
        int nextLevelGold = GameState.getTestGroupName().equalsIgnoreCase("5:A") ? 0 : rewardDefinition[nextLevel - 1][2];
        int nextLevelXP = rewardDefinition[nextLevel - 1][3];
        // ..for name
        String name = RewardDefinition.getName(rewardDefinition, nextLevelValue);
        // ..for progress
        String currentValueStr = currentValue >= 10000 ? F.numberFormat(currentValue, false) : String.valueOf(currentValue);
        String nextLevelValueStr = nextLevelValue >= 10000 ? F.numberFormat(nextLevelValue, false) : String.valueOf(nextLevelValue);
        // ..Minutes played are shown in hours
        if (rewardDefinition == RewardDefinition.MINUTES_PLAYED) {
            currentValueStr = String.valueOf((int) Math.floor(currentValue / 60));
            nextLevelValueStr = String.valueOf((int) Math.floor(nextLevelValue / 60));
        }
        
        // Set fields
        title.setText(name);
        // At the last level there is no further step, so the bar is full and the top threshold is
        // shown over itself.
        if (currentLevel == maxLevel) {
            progressValue.setText(nextLevelValueStr + "/" + nextLevelValueStr);
            progressbar.setProgress(10000);
        } else {
            float num = currentValue - previousLevelValue;
            float denom = nextLevelValue - previousLevelValue;
            // Progress is scaled to 10000 across the current band, the same full value used at the
            // last level. For example, previous 100, next 300 and current 250 give 150/200 = 0.75,
            // so 7500. A zero numerator or a zero span gives 0 instead of dividing.
            int progress = (num == 0 || denom == 0) ? 0 : (int) ((num / denom) * 10000);
            progressValue.setText(currentValueStr + "/" + nextLevelValueStr);
            progressbar.setProgress(progress);
        }
        amountDollars.setText(F.numberFormat(nextLevelDollars, false));
        amountGold.setText(F.numberFormat(nextLevelGold, false));
        amountXP.setText(F.numberFormat(nextLevelXP, false));
        image.setImageResource(imageResource);
        
        // Set visibilities
        amountDollars.setVisibility(nextLevelDollars > 0 ? View.VISIBLE : View.GONE);
        amountGold.setVisibility(nextLevelGold > 0 ? View.VISIBLE : View.GONE);
        amountXP.setVisibility(nextLevelXP > 0 ? View.VISIBLE : View.GONE);
        
        dollar.setVisibility(nextLevelDollars > 0 ? View.VISIBLE : View.GONE);
        gold.setVisibility(nextLevelGold > 0 ? View.VISIBLE : View.GONE);
        xp.setVisibility(nextLevelXP > 0 ? View.VISIBLE : View.GONE);
        
        WindowManager.show(RewardProgress.class.getName());
    }    

}
