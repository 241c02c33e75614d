/*
 * Shows an advisor window whose picture and text are chosen from the current city statistics each
 * time it opens. show tests a fixed sequence of conditions (happiness, expansion, jobs versus
 * housing, then balance) and stops at the first one that holds. Most branches build a list of
 * object keys from one GridObject category and let getBestKey pick one to recommend by a numeric
 * definition property. The chosen branch sets the image and advice before the analytics event and
 * the base show run.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import definitions.ExpansionDefinition;
import definitions.ObjectDefinition;

import game.Game;
import game.GameState;
import game.Grid;

import gui.component.Button;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import managers.ObjectManager;
import managers.ResourceManager;

import objects.GridObject;

public class CityAdvisor extends Window {
    
    /**
     * Static view handles set by the constructor and filled by show before the base show displays
     * them.
     */
    private static ImageView image;
    private static TextView  advice;
    private static Button    button;

    public CityAdvisor() {
        super(R.layout.cityadvisor, AnimationStart.FROM_LEFT, AnimationEnd.TO_RIGHT);
        View v = getView();
        button = (Button) v.findViewById(R.id.button_thankyou);
        image = (ImageView) v.findViewById(R.id.image);
        advice = (TextView) v.findViewById(R.id.advice);
    }

    @Override
    public void addListeners() {
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hasFocus()) {
                    CityAdvisor.this.hide();
                }
            }
        });
    }
    
    @Override
    public void show() {
        int expansionsExexuted = ExpansionDefinition.expansionsExexuted();
        ExpansionDefinition exdef = new ExpansionDefinition(expansionsExexuted + 1);
        // Happiness is checked first: with room for 100 people and an environmental score of 70,
        // 70 is below 75, so this branch wins and the pick must supply at least 30 envPoints.
        if (GameState.getEnvironmentalScore() < (0.75 * GameState.getRoomForPeople())) {
            //Very unhappy
            int diff = GameState.getRoomForPeople() - GameState.getEnvironmentalScore();

            ArrayList<String> keys = new ArrayList<String>();
            for (int i = 0; i < GridObject.DECORATION.length; i++) {
                keys.add(GridObject.DECORATION[i]);
            }
            for (int i = 0; i < GridObject.COMMUNITY.length; i++) {
                keys.add(GridObject.COMMUNITY[i]);
            }
            String key = getBestKey(keys, "envPoints", diff);           
            String name = ObjectDefinition.getProperty(key, "name");
            image.setImageBitmap(ObjectManager.getPreviewBitmap(key));
            // A population of zero selects the text about attracting a first group of citizens.
            if (GameState.getPopulation() == 0) {
                advice.setText("You need to build decorations or community buildings in order to attract citizens.\n" +
                        "My advise is to build a " + name + ".");
            } else {
                advice.setText("People are not happy. Make them happy or they will leave this city." +
                        "\nYou should build more decorations or community buildings to attract citizens." +
                        "\nMy advise is to build a " + name + ".");
            }
        } else if ((expansionsExexuted < ExpansionDefinition.MAX_ID) && (exdef.getCostDollars() < GameState.getAmountCash()) && (Grid.getPercentageFreeSpace() <= 5)) {
            image.setImageBitmap(ResourceManager.getBitmap(Game.instance, "images/expand.png"));
            advice.setText("There is not much space left for more buildings, roads or decorations.\n" +
                    "Maybe it is time to expand your city? You have enough money to do so.\n" +
                    "This will create more room for new citizens, and will make you more money.");
        } else if (GameState.getJobs() < GameState.getRoomForPeople()) {
            // Not enough jobs
            int diff = GameState.getRoomForPeople() - GameState.getJobs();
            // diff is the number of people without work, e.g. room for 120 and 90 jobs gives 30,
            // which becomes the minimum maxEmployees for the pick.
            ArrayList<String> keys = new ArrayList<String>();
            for (int i = 0; i < GridObject.COMMERCIAL.length; i++) {
                keys.add(GridObject.COMMERCIAL[i]);
            }
            String key = getBestKey(keys, "maxEmployees", diff);           
            String name = ObjectDefinition.getProperty(key, "name");
            image.setImageBitmap(ObjectManager.getPreviewBitmap(key));
            if (GameState.getJobs() == 0) {
                advice.setText("It is time to make some money.\nMy advise is to build a " + name + ".");
            } else {
                String amount;
                // Chooses singular or plural wording for the jobless count.
                if (diff == 1) {
                    amount = "is 1 person";
                } else {
                    amount = "are " + diff + " people";
                }
                advice.setText("There " + amount + " without a job.\nMy advise is to build a " + name + " or to upgrade some of your existing commercial buildings.");
            }
        } else if (GameState.getJobs() > GameState.getRoomForPeople()) {
            //Not enough tennants
            int diff = GameState.getJobs() - GameState.getRoomForPeople();
            // Here jobs exceed housing, so diff is the number of unfilled jobs, e.g. 80 jobs and
            // room for 50 gives 30 as the minimum maxTenants.
            ArrayList<String> keys = new ArrayList<String>();
            for (int i = 0; i < GridObject.RESIDENTIAL.length; i++) {
                keys.add(GridObject.RESIDENTIAL[i]);
            }
            String key = getBestKey(keys, "maxTenants", diff);
            String name = ObjectDefinition.getProperty(key, "name");
            image.setImageBitmap(ObjectManager.getPreviewBitmap(key));
            if (GameState.getRoomForPeople() == 0) {
                advice.setText("You need to people for the available jobs.\nMy advise is to build a " + name + ".");
            } else {
                String s = (diff == 1) ? "is 1 more job" : "are " + diff + " more jobs";
                advice.setText("There " + s + " available than people in this city.\nBuild more residences to attract workers." +
                        "\nMy advise is to build a " + name + " or to upgrade some of your existing residences.");
            }
        } else if ((GameState.getRoomForPeople() == 0) || (GameState.getEnvironmentalScore() > GameState.getRoomForPeople())) {
            //no perfect balance
            int diff = GameState.getEnvironmentalScore() - GameState.getRoomForPeople();
            // Reached only with jobs equal to room, when either there is no housing at all or the
            // environmental score exceeds housing; the residence pick uses the spare score as its
            // minimum, e.g. a score of 140 with room for 100 gives 40.
            ArrayList<String> keys = new ArrayList<String>();
            for (int i = 0; i < GridObject.RESIDENTIAL.length; i++) {
                keys.add(GridObject.RESIDENTIAL[i]);
            }
            String key = getBestKey(keys, "maxTenants", diff);
            String name = ObjectDefinition.getProperty(key, "name");
            image.setImageBitmap(ObjectManager.getPreviewBitmap(key));
            if (GameState.getRoomForPeople() == 0) {
                advice.setText("It is time to attract people to this city.\nMy advise is to build a " + name + ".");
            } else {
                advice.setText("Your citizens are happy!\nNow it is time to attract more people to this city.\nMy advise is to build a " + name + " " +
                        "or to upgrade some of your existing residences.");
            }
        } else {
            //Everything is perfect! What to do now?
            image.setImageResource(R.drawable.thumbsup);
            // Reached only when jobs equal room, room is positive, and the environmental score is
            // at most room and at least 75 percent of it.
            advice.setText("Good job! This city seems very well balanced.\nConsider upgrading some buildings, or build some more decorations.");
        }

        // Tracked on every opening, whichever advice was chosen.
        Game.mAnalyticsTracker.trackEvent("UI event", "open window", "city advisor", 1);
        
        super.show();
    }
    
    /**
     * Sorts keys in place by the named property, largest first, reading missing or unparsable
     * values as 0.
     */
    private static String getBestKey(ArrayList<String> keys, final String basedOnProperty, int minValue) {
        String bestKey = null;
        Comparator<String> comparator = new Comparator<String>() {

            @Override
            public int compare(String key1, String key2) {
                int i = 0;
                int val1 = F.toInt(ObjectDefinition.getProperty(key1, basedOnProperty), 0);
                int val2 = F.toInt(ObjectDefinition.getProperty(key2, basedOnProperty), 0);
                // Returns -1 when key1's value is larger, so higher values sort earlier; equal
                // values compare as 0.
                if (val1 > val2) {
                    i = -1;
                } else if (val1 != val2) {
                    i = 1;
                }
                return i;
            }
        };

        Collections.sort(keys, comparator);
        int len = keys.size();
        // Locked keys are skipped. Because the list is in descending order, the last key assigned
        // is the smallest unlocked value that still reaches minValue; if none reaches it, the
        // first unlocked key, the largest, is kept. E.g. values 40, 25 and 10 with minValue 20
        // give 25, and with minValue 50 they give 40.
        for (int i = 0; i < len; i++) {
            String key = keys.get(i);
            if (!ObjectManager.isLocked(key)) {
                int value = F.toInt(ObjectDefinition.getProperty(key, basedOnProperty), 0);
                if ((value >= minValue) || (bestKey == null)) {
                    bestKey = key;
                }
            }
        }

        // Null when every key is locked or the list is empty.
        return bestKey;
    }

}
