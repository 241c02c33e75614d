/*
 * Builds the settings dialog from its layout and sets the music, sound-effect and
 * push-notification captions from the current state in SoundManager and Alarm. addListeners then
 * wires each control, and every handler acts only while the window has focus. The toggle handlers
 * flip a setting, then read it back to choose the caption, so the label follows the stored state.
 * The new-game button opens a confirmation Dialog whose OK handler closes all windows before
 * starting over. The controls are static fields filled by the constructor, so addListeners must
 * run after a constructor call and uses the controls of the most recently built instance.
 */
package gui;

import alarms.Alarm;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import game.Game;

import gui.component.Button;

import managers.SoundManager;
import managers.WindowManager;

/**
 * Settings dialog box
 */
public class Settings extends Window {
    /**
     * Static, so each new Settings instance overwrites these references and the listeners attach
     * to the latest view.
     */
    private static View background;   // dialog background
    private static Button newgame;        // start newgame
    private static Button toggle_music;   // toggle music
    private static Button toggle_sfx;     // toggle sound effects
    private static Button toggle_push;    // toggle push notifications
    
    public Settings() {
        super(R.layout.settings, AnimationStart.FROM_LEFT, AnimationEnd.TO_RIGHT);

        View view = getView();
        
        TextView  version = (TextView) view.findViewById(R.id.settings_version);
        newgame       = (Button) view.findViewById(R.id.button_newgame);
        toggle_music  = (Button) view.findViewById(R.id.button_music);
        toggle_sfx    = (Button) view.findViewById(R.id.button_sfx);
        toggle_push   = (Button) view.findViewById(R.id.button_pushnotifications);
        background    = view.findViewById(R.id.background);
     
        // A fixed literal, so it must be edited by hand to change what the dialog reports.
        version.setText("version: 1.6.11");
        
        // set button captions
        if (SoundManager.isMusicOn()) {
            // Captions are set once here from the stored state; a change made elsewhere shows up
            // only after this dialog is built again or a toggle is clicked.
            toggle_music.setText("Music: on");
        } else {
            toggle_music.setText("Music: off");
        }

        if (SoundManager.isSfxOn()) {
            toggle_sfx.setText("SFX: on");
        } else {
            toggle_sfx.setText("SFX: off");
        }
        
        // Same pattern as the sound toggles, but the state comes from Alarm instead of
        // SoundManager.
        if (Alarm.pushNotificationsEnabled()) {
            toggle_push.setText("Push notifications: on");
        } else {
            toggle_push.setText("Push notifications: off");
        }
    
    }

    public void addListeners() 
    {
        // background selected
        background.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Clicks are ignored unless hasFocus reports this window as focused.
                if (hasFocus()) {
                    hide();
                }
            }
        });

        // start new game pressed
        newgame.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (hasFocus()) {
                    // Dialog is set up through static setters, so the title and OK listener must
                    // be set before it is shown by name.
                    Dialog.setTitle("Are you sure you want to start all over?");
                    Dialog.setOkListener(new OnClickListener() {
                        public void onClick(View v) {
                            // All open windows, this one included, are closed first so none stay
                            // on screen over the new game.
                            WindowManager.closeAll();
                            Game.instance.newGame();
                        }
                    });
                    WindowManager.show(Dialog.class.getName());
                }
            }
        });

        // music button
        toggle_music.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (hasFocus()) {
                    // toggle music
                    SoundManager.toggleMusic();

                    // The caption is chosen by reading the state after the toggle, not by
                    // inverting the old caption, so it cannot drift out of step.
                    if (SoundManager.isMusicOn()) {
                        toggle_music.setText("Music: on");
                    } else {
                        toggle_music.setText("Music: off");
                    }
                }
            }
        });

        // sfx button
        toggle_sfx.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (hasFocus()) {
                    // toggle sound effects
                    SoundManager.toggleSfx();

                    if (SoundManager.isSfxOn()) {
                        toggle_sfx.setText("SFX: on");
                    } else {
                        toggle_sfx.setText("SFX: off");
                    }
                }
            }
        });
        
        // push notification button
        toggle_push.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (hasFocus()) {
                    // toggle push notifications
                    Alarm.togglePushNotifications();

                    // Same read-back as the sound toggles: the caption matches whatever Alarm
                    // reports after the toggle.
                    if (Alarm.pushNotificationsEnabled()) {
                        toggle_push.setText("Push notifications: on");
                    } else {
                        toggle_push.setText("Push notifications: off");
                    }
                }
            }
        });
    }
}
