/*
 * Queues reward notices and shows them one at a time, paying their cash, gold and XP at the moment
 * each one is shown. add() wraps the values in a RewardConfig and appends it to the static rewards
 * list. check() takes the oldest entry when no window is visible and passes it to show(). show()
 * fills the views, picks a ribbon by level, plays applause, credits GameState and opens this
 * window. The close button ignores taps for one second after each show.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import game.Game;
import game.GameState;
import game.Sfx;

import gui.component.Button;

import java.util.ArrayList;

import managers.WindowManager;

public class Reward extends Window {

    private static View dollarView;
    private static View goldView;
    private static View xpView;
    private static ImageView image;
    private static TextView title;
    private static TextView amountDollars;
    private static TextView amountGold;
    private static TextView amountXP;
    private static Button close;
    private static ImageView ribbon;

    /**
     * Time in milliseconds of the last show(). The close listener ignores taps within 1000 ms of
     * it.
     */
    private static long lastShowed = 0;

    /**
     * Set by the constructor. add() needs it to create the inner RewardConfig, so a Reward must be
     * constructed before add() is called.
     */
    private static Reward instance;

    /**
     * First-in, first-out queue. add() appends to the end and check() removes index 0.
     */
    private static ArrayList<RewardConfig> rewards = new ArrayList<RewardConfig>();
    public static void reset() { rewards.clear(); lastShowed = 0; }

    public Reward() {
        super(R.layout.reward);

        instance = this;

        View view = this.getView();

        dollarView = view.findViewById(R.id.reward_dollars_image);
        goldView = view.findViewById(R.id.reward_gold_image);
        xpView = view.findViewById(R.id.reward_xp_image);
        image = (ImageView) view.findViewById(R.id.reward_image);
        ribbon = (ImageView) view.findViewById(R.id.reward_ribbon);
        close = (Button) view.findViewById(R.id.reward_close);
        title = (TextView) view.findViewById(R.id.reward_title);
        amountDollars = (TextView) view.findViewById(R.id.amount_dollars);
        amountGold = (TextView) view.findViewById(R.id.amount_gold);
        amountXP = (TextView) view.findViewById(R.id.amount_xp);
    }

    public void addListeners() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastShowed > 1000) {
                    if (hasFocus()) {
                        hide();
                    }
                }
            }
        });
    }

    /**
     * An inner, non-static class, so each instance is created through a Reward object, as add()
     * does with instance.new.
     */
    class RewardConfig {
        public String name;
        public int imageResource;
        public int level;
        public int dollars;
        public int gold;
        public int xp;

        public RewardConfig(String aName, int aImageResource, int aLevel, int aDollars, int aGold, int aXp) {
            name = aName;
            imageResource = aImageResource;
            level = aLevel;
            dollars = aDollars;
            // Gold is set to 0 when the test group name equals "5:A", ignoring case. Both the
            // shown amount and the payout are then zero.
            gold = ((GameState.getTestGroupName().equalsIgnoreCase("5:A")) ? 0 : aGold);
            xp = aXp;
        }

        public String toString() {
            return "name: " + name + ", level: " + level + ", xp: " + xp + ", dollars: " + dollars + ", gold: " + gold;
        }
    }

    public static void show(RewardConfig reward) {
        title.setText(reward.name);
        amountDollars.setText(F.numberFormat(reward.dollars, false));
        amountGold.setText(F.numberFormat(reward.gold, false));
        amountXP.setText(F.numberFormat(reward.xp, false));

        // A zero or negative amount hides both its number and its icon.
        amountDollars.setVisibility((reward.dollars > 0) ? View.VISIBLE : View.GONE);
        amountGold.setVisibility((reward.gold > 0) ? View.VISIBLE : View.GONE);
        amountXP.setVisibility((reward.xp > 0) ? View.VISIBLE : View.GONE);

        dollarView.setVisibility((reward.dollars > 0) ? View.VISIBLE : View.GONE);
        goldView.setVisibility((reward.gold > 0) ? View.VISIBLE : View.GONE);
        xpView.setVisibility((reward.xp > 0) ? View.VISIBLE : View.GONE);

        image.setImageResource(reward.imageResource);
        // Levels 2 to 6 each have their own ribbon. Any other level, such as 1, 0 or 7, uses
        // reward1.
        int ribbonResource = R.drawable.reward1;
        if (reward.level == 2) {
            ribbonResource = R.drawable.reward2;
        } else if (reward.level == 3) {
            ribbonResource = R.drawable.reward3;
        } else if (reward.level == 4) {
            ribbonResource = R.drawable.reward4;
        } else if (reward.level == 5) {
            ribbonResource = R.drawable.reward5;
        } else if (reward.level == 6) {
            ribbonResource = R.drawable.reward6;
        }

        ribbon.setImageResource(ribbonResource);

        Sfx.applause();

        // The amounts are credited when the notice opens, not when it is closed.
        GameState.addCash(reward.dollars);
        GameState.addGold(reward.gold);
        GameState.addXP(reward.xp);

        lastShowed = System.currentTimeMillis();

        Game.mAnalyticsTracker.trackEvent("Game event", "reward", reward.name, 1);

        WindowManager.show(Reward.class.getName());
    }

    public static void add(String name, int imageResource, int level, int dollars, int gold, int xp) {
        RewardConfig reward = instance.new RewardConfig(name, imageResource, level, dollars, gold, xp);
        rewards.add(reward);
    }

    public static boolean check() {
        boolean result = false;
        // Shows one reward per call, and only while no window is open. A queue of three rewards
        // therefore needs three calls, each made after the previous window has closed.
        if(rewards.size() != 0 && !WindowManager.isAnyWindowVisble()) {
            RewardConfig reward = rewards.remove(0);
            show(reward);
            result = true;
        }
        return result;
    }

}
