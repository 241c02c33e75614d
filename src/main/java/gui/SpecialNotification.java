/*
 * Shows a one-time special-offer window. The constructor stores the controls in static fields, and
 * check() fills them with fixed text and an image before showing the window by class name through
 * WindowManager, so an instance must be built before check() is called. The static check flag
 * blocks a second showing until reset() sets it back. show() logs an analytics event before the
 * normal show.
 */
package gui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import game.Game;

import gui.component.Button;

import managers.ApiManager;
import managers.WindowManager;

/**
 * Special messaging
 */
public class SpecialNotification extends Window {
    private static TextView title;     // title
    private static TextView text1;     // message
    private static TextView text2;     // message
    private static ImageView image;    // image
    private static Button ok;          // ok
    
    /**
     * Set back only by reset(); it stays false for the rest of the run otherwise.
     */
    private static boolean check = true;           // cleared once the special has been shown
    public static void reset() { check = true; }
    
    public SpecialNotification() 
    {
        super(R.layout.special_notification, AnimationStart.FROM_LEFT, AnimationEnd.TO_RIGHT);
    
        View view = getView();
        
        title      = (TextView) view.findViewById(R.id.header);
        text1      = (TextView) view.findViewById(R.id.text1);
        text2      = (TextView) view.findViewById(R.id.text2);
        image      = (ImageView) view.findViewById(R.id.image);
        ok         = (Button) view.findViewById(R.id.button_ok);
    }

    public void addListeners()
    {
        // ok
        ok.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (hasFocus()) {
                    hide();
                }
            }
        });
    }
    
    @Override
    public void show() {
    	Game.mAnalyticsTracker.trackEvent("UI event", "show window", "sale available", 1);
    	super.show();
    }
    
    public static boolean check()
    {
        // show only while not yet shown, no other window is visible and the special is available
        if (check && !WindowManager.isAnyWindowVisble() && ApiManager.checkForSpecial("novemberspeedup")) {
            // display
            title.setText("** NOVEMBER: Speed Up **");
            text1.setText("This month we have a huge offer to help you speed up your progress!");
            text2.setText("All gold buildings will cost you 25% less!");
            image.setImageResource(R.drawable.twentyfive_percent_off);
            WindowManager.show(SpecialNotification.class.getName());
            
            // do not re-throw this window
            check = false;
            
            // return - window is shown
            return true;
        }
        
        // not shown
        return false;
    }
}
