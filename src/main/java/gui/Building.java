/*
 * Builds the menu for one selected grid object, showing its name, preview and summary text.
 * Depending on the object's state it also shows either speed-up buttons or four option icons.
 * setObject stores the object in a static field and fills the view, while update re-runs doUpdate
 * on the UI thread while the window is visible. doUpdate rebinds every click listener on each
 * call, and the static buttonClicked flag, cleared by show and set by each committed action, keeps
 * one opening from applying more than one action. Confirmation for storing and demolishing goes
 * through the shared Dialog window.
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

import managers.ObjectManager;
import managers.WindowManager;

import objects.Environmental;
import objects.GridObject;
import objects.StaticUnit;

public class Building extends Window {

    private static ImageView     close;
    private static ImageView     preview;
    private static TextView      title;
    private static View          view;

    /**
     * The object the menu acts on; set by setObject and read by every listener at click time, so
     * the listeners act on the latest object set.
     */
    static GridObject            object;

    /**
     * Starts true so no action fires before the first show; each committed action sets it, and
     * show clears it again.
     */
    static boolean               buttonClicked = true;

    public Building() {
        super(R.layout.objectmenu);
        view = getView();
        close = (ImageView) view.findViewById(R.id.close_objectmenu);
        preview = (ImageView) view.findViewById(R.id.preview);
        title = (TextView) view.findViewById(R.id.name);
    }

    @Override
    public void addListeners() {
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hasFocus()) {
                    Building.this.hide();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Cleared after the base show so the option and speed-up listeners accept one action per
        // opening.
        buttonClicked = false;
    }

    /**
     * Must run after a Building has been constructed, since title, preview and view are static
     * fields filled by the constructor; o must be non-null because its name and key are read right
     * away.
     */
    public static void setObject(GridObject o) {
        object = o;
        title.setText(object.getName());
        preview.setImageBitmap(ObjectManager.getPreviewBitmap(object.getKey()));
        doUpdate();
    }

    public static StaticUnit getObject() {
        // Returns null while the window is hidden, so callers see a selection only while the menu
        // is open, even though the static field keeps the last object.
        return WindowManager.isVisible(Building.class.getName()) ? object : null;
    }

    public static void update() {
        // Posted to the UI thread and skipped when the window is hidden or no object has been set,
        // unlike setObject, which calls doUpdate directly.
        Game.executeOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (WindowManager.isVisible(Building.class.getName())) {
                    if (object != null) doUpdate();
                }
            }
        });
    }

    public static void doUpdate() {
        // Views are looked up on every call rather than cached, and the listeners set below
        // replace those from the previous call.
        final View options = view.findViewById(R.id.options);
        final ImageView option1 = (ImageView) view.findViewById(R.id.option1);
        final ImageView option2 = (ImageView) view.findViewById(R.id.option2);
        final ImageView option3 = (ImageView) view.findViewById(R.id.option3);
        final ImageView option4 = (ImageView) view.findViewById(R.id.option4);
        TextView text1 = (TextView) view.findViewById(R.id.text_option1);
        TextView text2 = (TextView) view.findViewById(R.id.text_option2);
        TextView text3 = (TextView) view.findViewById(R.id.text_option3);
        TextView text4 = (TextView) view.findViewById(R.id.text_option4);
        TextView properties = (TextView) view.findViewById(R.id.properties);
        final View buttons = view.findViewById(R.id.buttons);
        final Button speedup_gold = (Button) view.findViewById(R.id.button_speedup_gold);
        final Button speedup_cash = (Button) view.findViewById(R.id.button_speedup_cash);

        // The summary is set first; the in-progress branch below overwrites it with the summary
        // plus the speed-up offer.
        properties.setText(object.getSummary());

        // building, demolishing and upgrading are jobs in progress that can be sped up
        if ((object.getState() == StaticUnit.STATE_BUILDING) || (object.getState() == StaticUnit.STATE_DEMOLISHING)
                || (object.getState() == StaticUnit.STATE_UPGRADING)) {
            options.setVisibility(View.GONE);
            buttons.setVisibility(View.VISIBLE);

            // Costs, XP and seconds are captured when doUpdate runs, so the speed-up listeners
            // charge these values until the next doUpdate refreshes them.
            final int speedup100_gold = object.getSpeedUpCostGold();
            final int speedup100_cash = object.getSpeedUpCostDollars();
            final int speedup100_xp = object.getSpeedUpProfitXP();
            final int speedup100_seconds = object.getSpeedUpSeconds();

            properties.setText(object.getSummary() + "\n\n" + "Finish this job immediately for\n" + F.numberFormat(speedup100_gold, false) + " gold or $ "
                    + F.numberFormat(speedup100_cash, false));

            speedup_gold.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!buttonClicked) if (WindowManager.hasFocus(Building.class.getName())) {
                        // When gold is short, the bank window is opened with the shortfall as its
                        // second argument, e.g. a cost of 50 with 20 gold passes 30; nothing is
                        // charged.
                        if (speedup100_gold > GameState.getAmountGold()) {
                            GoToBank.show(0, speedup100_gold - GameState.getAmountGold());
                        } else {
                            // STATE_ACTIVE is what a completed speed-up sets, so an object already
                            // active is not charged again.
                            if (object.getState() != StaticUnit.STATE_ACTIVE) {
                                buttonClicked = true;
                                // Currency is taken and XP granted before the job is advanced and
                                // marked active.
                                GameState.substractGold(speedup100_gold);
                                GameState.addXP(speedup100_xp);
                                object.speedUp(speedup100_seconds);
                                object.setState(StaticUnit.STATE_ACTIVE);
                                Game.mAnalyticsTracker.trackEvent("Object event", "speedup with gold", object.getKey(), 1);
                                // Label amounts are negated to show currency spent: cash first,
                                // gold second, then XP.
                                object.animateLabel(0, speedup100_gold * -1, speedup100_xp);
                                WindowManager.hide(Building.class.getName());
                            }
                        }
                    }
                }
            });

            speedup_cash.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!buttonClicked) if (WindowManager.hasFocus(Building.class.getName())) {
                        // A cash shortfall goes in the first GoToBank argument, e.g. a cost of 300
                        // with 120 cash passes 180.
                        if (speedup100_cash > GameState.getAmountCash()) {
                            GoToBank.show(speedup100_cash - GameState.getAmountCash(), 0);
                        } else {
                            // Same order as the gold path, except that cash is charged, the cash
                            // label amount is negative and the fairy sound plays.
                            if (object.getState() != StaticUnit.STATE_ACTIVE) {
                                buttonClicked = true;
                                GameState.substractCash(speedup100_cash);
                                GameState.addXP(speedup100_xp);
                                object.speedUp(speedup100_seconds);
                                object.setState(StaticUnit.STATE_ACTIVE);
                                Game.mAnalyticsTracker.trackEvent("Object event", "speedup with cash", object.getKey(), 1);
                                object.animateLabel(speedup100_cash * -1, 0, speedup100_xp);
                                Sfx.fairy();
                                WindowManager.hide(Building.class.getName());
                            }
                        }
                    }
                }
            });

        } else if (object.disableOptions()) {
            // Objects that disable options show only their summary, with neither options nor
            // speed-up buttons.
            options.setVisibility(View.GONE);
            buttons.setVisibility(View.GONE);
        } else {
            options.setVisibility(View.VISIBLE);
            buttons.setVisibility(View.GONE);

            // Slots one to four are fixed to upgrade, relocate, store and demolish, with every
            // icon and label made visible.
            option1.setImageResource(R.drawable.option_upgrade);
            option2.setImageResource(R.drawable.option_relocate);
            option3.setImageResource(R.drawable.option_store);
            option4.setImageResource(R.drawable.option_demolish);
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            option3.setVisibility(View.VISIBLE);
            option4.setVisibility(View.VISIBLE);

            text1.setVisibility(View.VISIBLE);
            text2.setVisibility(View.VISIBLE);
            text3.setVisibility(View.VISIBLE);
            text4.setVisibility(View.VISIBLE);

            option1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!buttonClicked) if (WindowManager.hasFocus(Building.class.getName())) {
                        // Upgrading is only possible while active. In any other state the tap is
                        // silently ignored.
                        if (object.getState() == StaticUnit.STATE_ACTIVE) {
                            // Checks run in order: environmental objects, then the maximum level,
                            // then cash; e.g. an upgrade costing 500 with 350 cash opens the bank
                            // asking for 150.
                            if (object instanceof Environmental) {
                                ErrorMessage.show("This object can't be upgraded");
                            } else if (object.getCurrentUpgradeLevel() >= object.getUpgradeMaxLevel()) {
                                ErrorMessage.show("Already upgraded to the maximum upgrade level");
                            } else if (object.getUpgradeCost() > GameState.getAmountCash()) {
                                GoToBank.show(object.getUpgradeCost() - GameState.getAmountCash(), 0);
                            } else {
                                // Only this last branch counts as a committed action; the error
                                // and bank paths leave buttonClicked false, so another option can
                                // still be tried.
                                buttonClicked = true;
                                object.startUpgrade();
                                WindowManager.hide(Building.class.getName());
                            }
                        }
                    }
                }
            });

            option2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!buttonClicked) if (WindowManager.hasFocus(Building.class.getName())) {
                        // Relocation needs no confirmation, and the menu is hidden before relocate
                        // is called on the object.
                        buttonClicked = true;
                        WindowManager.hide(Building.class.getName());
                        object.relocate();
                    }
                }
            });

            option3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!buttonClicked) if (WindowManager.hasFocus(Building.class.getName())) {
                        // buttonClicked is only set in the OK handler, so until OK is pressed the
                        // menu still accepts other taps.
                        Dialog.setTitle("Do you want to store this in your warehouse?");
                        Dialog.setOkListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (WindowManager.hasFocus(Dialog.class.getName())) {
                                    // All windows, this menu included, are closed before the
                                    // warehouse check, so a full warehouse shows its error with
                                    // the menu already gone.
                                    WindowManager.closeAll();
                                    if (WareHouse.isFull()) {
                                        ErrorMessage.show("Your warehouse is full!");
                                    } else {
                                        buttonClicked = true;
                                        object.putInWareHouse();
                                        // After storing, the warehouse window is shown in place of
                                        // the closed menu.
                                        WindowManager.show(WareHouse.class.getName());
                                    }
                                }
                            }
                        });
                        WindowManager.show(Dialog.class.getName());
                    }
                }
            });

            option4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!buttonClicked) if (WindowManager.hasFocus(Building.class.getName())) {
                        Dialog.setTitle("Are you sure you want to destroy this?");
                        Dialog.setOkListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (WindowManager.hasFocus(Dialog.class.getName())) {
                                    // Demolition is started before all windows are closed, and
                                    // unlike storing it has no capacity check.
                                    buttonClicked = true;
                                    object.startDemolish();
                                    WindowManager.closeAll();
                                }
                            }
                        });
                        WindowManager.show(Dialog.class.getName());
                    }
                }
            });

        }

    }

}
