/*
 * Collects an email address, a gender and a date of birth and sends them to ApiManager.register.
 * The two gender options act as a radio pair that writes the static gender field. The OK listener
 * tests the inputs in a fixed order and shows an ErrorMessage for the first problem it finds. It
 * then rewrites the date as yyyy-MM-dd before registering. check() opens the window once, after
 * the tutorial is finished, until reset() sets its flag again. The views are static fields filled
 * by the constructor, so the constructor must run before addListeners().
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import game.Game;

import gui.component.Button;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import managers.ApiManager;
import managers.WindowManager;

public class Register extends Window {
    
    private static Button ok;
    private static Button cancel;    
    private static TextView emailValue;
    private static TextView birthdayValueYYYY;
    private static TextView birthdayValueMM;
    private static TextView birthdayValueDD;
    private static TextView maleValue;
    private static TextView femaleValue;
    private static ImageView maleImage;
    private static ImageView femaleImage;
    
    /**
     * Holds "M" or "V" once an option is chosen. While it is null, the OK listener stops with a
     * gender message.
     */
    private static String gender = null;
    
    /**
     * Gate for check(). It is cleared after the window is shown once and set again only by
     * reset().
     */
    private static boolean check = true; 
    public static void reset() { check = true; }

    public Register() {
        super(R.layout.register, AnimationStart.FROM_BOTTOM, AnimationEnd.TO_BOTTOM);
        
        View view = this.getView();

        ok = (Button) view.findViewById(R.id.register_ok);
        cancel = (Button) view.findViewById(R.id.register_cancel);
        
        emailValue = (TextView) view.findViewById(R.id.register_emailaddress_value);
        birthdayValueYYYY = (TextView) view.findViewById(R.id.register_dateofbirth_value_yyyy);
        birthdayValueMM = (TextView) view.findViewById(R.id.register_dateofbirth_value_mm);
        birthdayValueDD = (TextView) view.findViewById(R.id.register_dateofbirth_value_dd);
        
        maleValue = (TextView) view.findViewById(R.id.register_gender_value_male_title);
        femaleValue = (TextView) view.findViewById(R.id.register_gender_value_female_title);
        maleImage = (ImageView) view.findViewById(R.id.register_gender_value_male);
        femaleImage = (ImageView) view.findViewById(R.id.register_gender_value_female);
    }

    public void addListeners() {
        
        // The label and the radio image of each option share one listener, so tapping either one
        // selects it. Selecting one option also switches the other option's image to off.
        View.OnClickListener maleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasFocus()) {
                    gender = "M";
                    maleImage.setImageResource(R.drawable.button_radio_on);
                    femaleImage.setImageResource(R.drawable.button_radio_off);
                }
            }
        };
        
        View.OnClickListener femaleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasFocus()) {
                    gender = "V";
                    femaleImage.setImageResource(R.drawable.button_radio_on);
                    maleImage.setImageResource(R.drawable.button_radio_off);
                }
            }
        };
        
        maleValue.setOnClickListener(maleClickListener);    
        maleImage.setOnClickListener(maleClickListener);
        
        femaleValue.setOnClickListener(femaleClickListener);
        femaleImage.setOnClickListener(femaleClickListener);
        
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasFocus()) {
                    String emailAddress;
                    // This local variable is separate from the static check field. It becomes true
                    // only when the date parses, and register is called only in that case.
                    boolean check = false;
                    String dateOfBirth = null;
                    
                    // Emailaddress
                    if(emailValue.getText() == null) {
                        // A null text is treated as empty, which then fails the email test.
                        emailAddress = "";
                    }
                    else {
                        emailAddress = emailValue.getText().toString().trim();
                    }
                    // Only the first failing test shows its message, because the rest of the chain
                    // is skipped.
                    if(!F.isValidEmailAddress(emailAddress)) {
                        ErrorMessage.show("Please enter a valid emailaddress");
                    }
                    // Gender
                    else if(gender == null) {
                        ErrorMessage.show("Please check your gender");
                    }
                    // Date of birth
                    else if((birthdayValueYYYY.getText() == null)
                            || (birthdayValueYYYY.getText().toString().trim().equals(""))) {
                        // The year, month and day are each tested for blank input, and all three
                        // give the same message.
                        ErrorMessage.show("Please enter your date of birth");
                    }
                    else if((birthdayValueMM.getText() == null)
                            || (birthdayValueMM.getText().toString().trim().equals(""))) {
                        ErrorMessage.show("Please enter your date of birth");
                    }
                    else if((birthdayValueDD.getText() == null)
                            || (birthdayValueDD.getText().toString().trim().equals(""))) {
                        ErrorMessage.show("Please enter your date of birth");
                    }
                    else {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        // Non-lenient parsing rejects impossible dates instead of rolling them
                        // into the next month or year.
                        formatter.setLenient(false);
                        // The Calendar only carries the parsed Date through to format().
                        Calendar now = Calendar.getInstance();
                        
                        String yyyy = birthdayValueYYYY.getText().toString().trim();
                        String mm = birthdayValueMM.getText().toString().trim();
                        String dd = birthdayValueDD.getText().toString().trim();
                        // Single digits are padded before joining. For example, year "1990", month
                        // "3" and day "7" become "1990-03-07".
                        if(mm.length() < 2) mm = "0" + mm;
                        if(dd.length() < 2) dd = "0" + dd;
                        try {
                            // The formatter is strict, so an out-of-range part such as month 13
                            // or day 45 throws ParseException, as does text that cannot be read
                            // as numbers. Re-formatting gives the date in yyyy-MM-dd.
                            now.setTime(formatter.parse(yyyy + "-" + mm + "-" + dd));
                            dateOfBirth = formatter.format(now.getTime());
                            ErrorMessage.show("Date of birth = " + dateOfBirth);
                            // format() returns a String here, so check becomes true whenever
                            // parsing succeeded.
                            check = (dateOfBirth != null);
                        } catch (ParseException e) {
                            ErrorMessage.show("Please enter a valid date of birth");
                            check = false;
                        }
                    }
                    
                    // When register returns false, hide() is not called and the window stays open
                    // with the values already entered.
                    if(check && ApiManager.register(emailAddress, dateOfBirth, gender)) {
                        hide();
                        ErrorMessage.show("An e-mail is sent to " + emailAddress + " containing your unique giftcode. Redeem this code to get 10 gold!");
                    }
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
        Game.mAnalyticsTracker.trackEvent("UI event", "show window", "register", 1);
        super.show();
    }
    
    /**
     * Unlike the other prompts, this does not wait for every window to close. It only needs this
     * window to be hidden and the tutorial to be finished.
     */
    public static boolean check() {
        boolean result = false;
        if(check && !WindowManager.isVisible(Register.class.getName()) && Tutorial.isFinished()) {
            WindowManager.show(Register.class.getName());
            result = true;
            check = false;
        }
        return result;
    }
    
}
