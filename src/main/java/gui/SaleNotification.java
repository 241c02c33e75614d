/*
 * Offers a sale when ApiManager reports one and no other window is open. OK hides this window and
 * opens PurchaseOptions, while cancel only hides it. check() opens the window through
 * WindowManager at most once until reset() sets the static flag again. show() logs an analytics
 * event before showing.
 */
package gui;

import android.view.View;

import com.pelrarix.cityisland.R;

import game.Game;

import gui.component.Button;

import managers.ApiManager;
import managers.WindowManager;

public class SaleNotification extends Window {

    private static Button ok;
    private static Button cancel;

    private static boolean check = true;
    public static void reset() { check = true; }

    public SaleNotification() {
        super(R.layout.sale_notification, AnimationStart.FROM_LEFT, AnimationEnd.TO_RIGHT);

        View view = this.getView();

        ok = (Button) view.findViewById(R.id.button_ok);
        cancel = (Button) view.findViewById(R.id.button_cancel);
    }

    public void addListeners() {
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasFocus()) {
                    hide();
                    WindowManager.show(PurchaseOptions.class.getName());
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasFocus()) {
                    hide();
                }
            }
        });
    }

    public void show() {
        Game.mAnalyticsTracker.trackEvent("UI event", "show window", "sale available", 1);
        super.show();
    }

    public static boolean check() {
        boolean result = false;
        // The flag is tested first, so once the offer has been shown no further saleAvailable()
        // calls are made until reset().
        if (check && !WindowManager.isAnyWindowVisble() && ApiManager.saleAvailable()) {
            WindowManager.show(SaleNotification.class.getName());
            result = true;
            check = false;
        }
        return result;
    }

}
