/*
 * Prompts the player to rate the game in the store, and later pays FREE_COINS gold once they have
 * agreed. check() is called from outside. When its conditions hold, it either opens this window
 * through WindowManager or, if the player pressed OK earlier, records the payout and shows
 * MoneyReceived. The OK listener only stores ratingGameAccepted = 1 and opens the store page, so
 * the coins come from a later check() call. The static check flag limits check() to one action
 * until reset() sets it again.
 */
package gui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import definitions.RewardDefinition;

import game.Game;
import game.GameState;

import gui.component.Button;

import managers.DataManager;
import managers.WindowManager;

public class RateGame extends Window {

    private static Button ok;
    private static Button cancel;
    private static TextView text2;
    /**
     * Gate for check(). It is cleared by a prompt, a payout or a button press, and only reset()
     * sets it back to true.
     */
    private static boolean check = true; 
    public static void reset() { check = true; }

    private static final int FREE_COINS = 5;

    public RateGame() {
        super(R.layout.rate_game);
        
        View view = this.getView();

        ok = (Button) view.findViewById(R.id.button_ok);
        cancel = (Button) view.findViewById(R.id.button_cancel);
        text2 = (TextView) view.findViewById(R.id.text2);

        // The message uses FREE_COINS, so the promised amount always matches what check() pays
        // out.
        text2.setText("If you give us a 5 STAR rating in the app store now, you will receive " 
                + FREE_COINS + " FREE GOLD COINS!!");
    }

    public void addListeners() {
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasFocus()) {
                    check = false; 
                    // Accepting is only recorded here. The coins are paid when a later check()
                    // finds ratingGameAccepted equal to 1.
                    DataManager.setGameStateProperty("ratingGameAccepted", "1");

                    hide();

                    // Open the store page of the game
                    Game.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pelrarix.cityisland")));
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasFocus()) {
                    hide();
                    check = false;
                }
            }
        });
    }    

    public void show() {
        Game.mAnalyticsTracker.trackEvent("UI event", "show message", "rate the game", 1);
        super.show();
    }
    
    public static boolean check() {
        boolean result = false;
        // All of these must hold: flag set, no window open, level above 10, more than 45 recorded
        // minutes played, and no payout recorded yet. F.toInt falls back to 0, so a missing
        // property counts as not rewarded.
        if(check && !WindowManager.isAnyWindowVisble() && GameState.getLevel() > 10
                && RewardDefinition.getCurrentValue(RewardDefinition.MINUTES_PLAYED) > 45
                && 
                        F.toInt(DataManager.getGameStateProperty("ratingGameRewarded", "0"), 0) == 0) {
            // Not accepted yet, so show the prompt. This branch also needs Game.getMinutesPlayed()
            // to be above 1.
            if(F.toInt(DataManager.getGameStateProperty("ratingGameAccepted", "0"), 0) == 0
                    && Game.getMinutesPlayed() > 1) {
                WindowManager.show(RateGame.class.getName());
                result = true;
                check = false;
            }
            else if(F.toInt(DataManager.getGameStateProperty("ratingGameAccepted", "0"), 0) == 1) {
                // Rewarded is saved before paying, so every later call fails the outer test and
                // the coins are given only once per saved state.
                DataManager.setGameStateProperty("ratingGameRewarded", "1");
                MoneyReceived.show("Thanks for rating the game!", 0, FREE_COINS);
                result = true;
                check = false;
            }
        }
        // Once the payout is recorded, the flag is cleared even when the outer block was skipped,
        // so later calls stop at the first test.
        if(check && F.toInt(DataManager.getGameStateProperty("ratingGameRewarded", "0"), 0) == 1) {           
            check = false;
        }
        return result;
    }
    
}
