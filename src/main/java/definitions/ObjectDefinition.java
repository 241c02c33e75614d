/*
 * Loads files/objects.properties from the app assets on first use and answers lookups of
 * "key.name" entries describing game objects. getProperty may change some values by the current
 * test group from GameState (build time, dollar and gold construction cost, facility count) and
 * returns numbers as strings, while getPropertySafe returns the stored entry unchanged.
 * getKeysWithPropertyName lists the object keys that carry a given property. The shared table
 * lives in the static props field, and the public methods are synchronized on the class.
 */
package definitions;

import common.F;

import game.Game;
import game.GameState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import managers.ApiManager;

/**
 * .properties wrapper and a few formulas to calculate params
 * for use by other classes
 */
public class ObjectDefinition {
    public static final String BLOCKSX = "blocksX";
    public static final String BLOCKSY = "blocksY";
    public static final String SURFACE = "surface";
    public static final String MAXFACILITIES = "maxFacilities";
    public static final String MAXEMPLOYEES = "maxEmployees";
    public static final String MAXTENANTS = "maxTenants";
    public static final String UNLOCKLEVEL = "unlockLevel";
    public static final String CRANE = "crane";
    public static final String ENVPOINTS = "envPoints";
    public static final String CHECKFORROAD = "checkForRoad";
    public static final String CONSTRUCTIONCASH = "constructionDollars";
    public static final String CONSTRUCTIONTIME = "constructionTime";
    public static final String PROFITTIME = "profitTime";
    public static final String CONSTRUCTIONGOLD = "constructionGold";
    public static final String CONSTRUCTIONXP = "constructionXP";
    public static final String PROFITXP = "profitXP";
    public static final String PROFITDOLLARS = "profitDollars";
    public static final String PROFITGOLD = "profitGold";
    public static final String NAME = "name";
    public static final String IMAGES = "images";
    public static final String FRAMES = "frames";
    public static final String LABELZ = "labelZ";
    /**
     * Stays null until a load succeeds; init runs on every lookup and retries while it is null.
     */
    public static Properties props = null;
    
    private static void init(){
        if (props == null) {
            InputStream in = null;
            try {
                props = new Properties();
                in = Game.instance.getContext().getAssets().open("files/objects.properties");
                props.load(in);
            } catch (Exception e) {
                // Resetting to null matters because props was assigned before the asset was
                // opened: after a failure, lookups return "" and the next call tries loading again
                // instead of reading an empty or partial table.
                props = null;
                F.debug(e);
            } finally {
                try {
                    if (in != null) in.close();
                } catch (IOException e) {}
            }
        }        
    }

    public static synchronized String getProperty(String key, String name) {
        return ObjectDefinition.getProperty(key, name, false);
    }

    /**
     * Safe mode skips every test-group adjustment and returns the raw entry, which is null when
     * "key.name" is absent.
     */
    public static synchronized String getPropertySafe(String key, String name) {
        return ObjectDefinition.getProperty(key, name, true);
    }

    /**
     * Example: with entries "house.name" and "house.images", asking for "name" returns ["house"].
     */
    public static synchronized ArrayList<String> getKeysWithPropertyName(String name) {
        init();
        ArrayList<String> result = new ArrayList<String>();
        String strkey = "";

        if (props != null) {
            for (Object element : props.keySet()) {
                strkey = (String) element;
                // Substring match, so a key containing ".name" anywhere counts, and every
                // occurrence of it is removed from the returned key.
                if (strkey.contains("." + name)) {
                    result.add(strkey.replace("." + name, ""));
                }
            }
        }

        return result;
    }

    /**
     * Branches are tried in order and only the first match applies: no table gives "", safe mode
     * the raw entry, then the test-group rules, otherwise the raw entry. Build-time rules use
     * integer arithmetic before Math.ceil, so a raw 7 becomes 14 under 6:A, 10 under 6:B and 3
     * under 6:C. The 3:A rule reads gold cost through a nested getProperty call, allowed because
     * the class monitor is reentrant.
     */
    private static synchronized String getProperty(String key, String name, boolean safeMode) {
        init();
        String result = "";

        if (props == null) {
            result = "";
        } else if (safeMode) {
            result = props.getProperty(key + "." + name);
        } else if (name.equals(ObjectDefinition.CONSTRUCTIONTIME) &&
                (F.toInt(ObjectDefinition.getProperty(key, ObjectDefinition.CONSTRUCTIONGOLD), 0) > 0) &&
                (GameState.getTestGroupName()).equals("3:A")) {
            // 3A, gold objects build instantly
            result = "0";
        } else if (name.equals(ObjectDefinition.CONSTRUCTIONTIME) &&
                (GameState.getTestGroupName()).equals("6:A")) {
            // 6A, double build time
            result = String.valueOf(F.toInt(props.getProperty(key + "." + name), 0) << 1);
        } else if (name.equals(ObjectDefinition.CONSTRUCTIONTIME) &&
                (GameState.getTestGroupName()).equals("6:B")) {
            // 6B, 1.5 build time
            result = String.valueOf((int) Math.ceil(((F.toInt(props.getProperty(key + "." + name), 0)) * 3) / 2));
        } else if (name.equals(ObjectDefinition.CONSTRUCTIONTIME) &&
                (GameState.getTestGroupName()).equals("6:C")) {
            // 6C, half build time
            result = String.valueOf((int) Math.ceil((F.toInt(props.getProperty(key + "." + name), 0)) / 2));
        } else if (name.equals(ObjectDefinition.CONSTRUCTIONCASH)) {
            // The multiplier stays 1 in this branch, yet multiplying by it makes every result a
            // float string: raw 500 gives "500.0", and 8:A gives "1000.0".
            float constructionMultiplier = 1;

            if ((GameState.getTestGroupName()).equals("8:A")) {
                // 8A, double construction cost
                result = String.valueOf((F.toInt(props.getProperty(key + "." + name), 0) << 1) * constructionMultiplier);
            } else if ((GameState.getTestGroupName()).equals("8:B")) {
                // 8B, 1.5 construction cost
                result = String.valueOf((int) Math.ceil(((F.toInt(props.getProperty(key + "." + name), 0)) * 3) / 2) * constructionMultiplier);
            } else if ((GameState.getTestGroupName()).equals("8:C")) {
                // 8C, half construction cost
                result = String.valueOf((int) Math.ceil((F.toInt(props.getProperty(key + "." + name), 0)) / 2) * constructionMultiplier);
            } else {
                result = String.valueOf(F.toInt(props.getProperty(key + "." + name), 0) * constructionMultiplier);
            }
        } else if (name.equals(ObjectDefinition.CONSTRUCTIONGOLD)) {
            float constructionMultiplier = 1;

            // When ApiManager reports the "novemberspeedup" special, gold cost is scaled by 0.75
            // on top of the test-group rule: raw 20 gives "15.0", or "30.0" under 9:A.
            if ((name.equals(ObjectDefinition.CONSTRUCTIONCASH) || name.equals(ObjectDefinition.CONSTRUCTIONGOLD)) && (ApiManager.checkForSpecial("novemberspeedup"))) {
                constructionMultiplier = 0.75f;
            }

            if ((GameState.getTestGroupName()).equals("9:A")) {
                // 9A, double gold construction cost
                result = String.valueOf((F.toInt(props.getProperty(key + "." + name), 0) << 1) * constructionMultiplier);
            } else if ((GameState.getTestGroupName()).equals("9:B")) {
                // 9B, 1.5 gold construction cost
                result = String.valueOf((int) Math.ceil(((F.toInt(props.getProperty(key + "." + name), 0)) * 3) / 2) * constructionMultiplier);
            } else if ((GameState.getTestGroupName()).equals("9:C")) {
                // 9C, half gold construction cost
                result = String.valueOf((int) Math.ceil((F.toInt(props.getProperty(key + "." + name), 0)) / 2) * constructionMultiplier);
            } else {
                result = String.valueOf(F.toInt(props.getProperty(key + "." + name), 0) * constructionMultiplier);
            }
        } else if (name.equals(ObjectDefinition.MAXFACILITIES) &&
                (GameState.getTestGroupName()).equals("11:A")) {
            // 11A, no collectors
            result = "0";
        } else {
            // Covers every other property and group, returning null when the entry is missing.
            result = props.getProperty(key + "." + name);
        }

        return result;
    }
}
