/*
 * Gives ordinary cars a rotating body image and builds the random request a car shows the player.
 * A static counter picks which of seven car images the next Car uses. It moves on only when a car
 * actually starts driving, and amount counts those starts. getRandomMission either asks the way to
 * a random placed building or draws from a list of money and errand requests, filtered by which
 * buildings exist.
 */
package vehicles;

import com.pelrarix.cityisland.R;

import common.F;

import engine.Tile;

import game.GameState;

import java.util.ArrayList;

import managers.DataManager;
import managers.ObjectManager;

import objects.StaticUnit;

public class Car extends Vehicle {
    private static final int maxIndex = 7;
    /**
     * Image number for the next Car, cycling from 1 to 7. The constructor reads it and drive
     * advances it.
     */
    private static int index = 1;
    private static int amount = 0;

    public Car() {
        super("images/vehicles/car" + index + ".png");
    }

    public static int getAmount() {
        return amount;
    }

    public boolean drive() {
        // Only a successful drive advances the image and the count. A car that fails to start
        // leaves the next Car with the same image.
        if(super.drive()) {
            index++;
            if(index > maxIndex) {
                index = 1;
            }
            amount++;
            return true;
        }
        return false;
    }

    public Mission getRandomMission() {
        ArrayList<CarMission> missions = new ArrayList<>();
        // XP rewards double above level 25.
        int XPmulti = 1;
        if(GameState.getLevel() > 25) {
            XPmulti = 2;
        }
        // find a building
        if(F.getRandom(0, 9) >= 4) {
            String[] lines = {
                    "Can you help me find the %s?",
                    "Can you tell me where to find the nearest %s?",
                    "I have an appointment at the %s, but I don't know where to find it. Can you tell me where it is?",
                    "Can you tell me where I can find the %s?",
                    "I need to find the %s. Can you assist me?"
            };
            ArrayList<StaticUnit> list = new ArrayList<>();
            for(StaticUnit object : GameState.getUnits()) {
                // Only commercial, community or special buildings that are not on water qualify.
                // With none placed, the method returns null.
                if( (ObjectManager.isCommercial(object.getKey()) || ObjectManager.isCommunity(object.getKey()) || ObjectManager.isSpecial(object.getKey())) &&
                        object.getTileType() != Tile.Type.WATER) {
                    list.add(object);
                }
            }
            if(list.size() == 0) {
                return null;
            }
            StaticUnit object = list.get(F.getRandom(0, list.size() - 1));
            if(object == null) {
                return null;
            }
            // XP is half the unlock level, rounded up, plus 10. For example, level 7 gives 4 + 10
            // = 14. Special buildings use half their construction gold instead, so 45 gives 23 +
            // 10 = 33.
            int xp = (int)Math.ceil(object.getUnlockLevel() / 2.0) + 10;
            if(ObjectManager.isSpecial(object.getKey())) {
                xp = (int)Math.ceil(object.getConstructionGold() / 2.0) + 10;
            }
            // The %s in a random phrasing becomes the lowercased building name. These requests
            // neither cost nor pay cash.
            return new CarMission(this, lines[F.getRandom(0, lines.length - 1)].replace("%s", object.getName().toLowerCase() ),
                    0, 0, xp);
        }

        // borrow money
        int cash = F.getRandom(5, 20) * 10;
        // Added three times, so the loan fills three slots and is drawn more often than any single
        // other entry.
        missions.add(new CarMission(this, "My tank is running empty but I don't have enough money to refill. Can you borrow me $" + cash + "? I'll pay you back twice as much.",
                cash, cash * 2, 0));
        missions.add(new CarMission(this, "My tank is running empty but I don't have enough money to refill. Can you borrow me $" + cash + "? I'll pay you back twice as much.",
                cash, cash * 2, 0));
        missions.add(new CarMission(this, "My tank is running empty but I don't have enough money to refill. Can you borrow me $" + cash + "? I'll pay you back twice as much.",
                cash, cash * 2, 0));

        // The loan and coffee entries are always added, so the list is never empty when one is
        // picked below.
        missions.add(new CarMission(this, "Can you spare me some change? I'd like to buy a cup of coffee.",
                10, 0, F.getRandom(5, 15) * XPmulti));

        // police station
        if(DataManager.objectCount("policestation") > 0) {
            missions.add(new CarMission(this, "Someone robbed me! I need to report this at the police station.. Can you tell me where I can find it?",
                    0, 0, F.getRandom(5, 15) * XPmulti));
        }
        // supermarket
        if(DataManager.objectCount("supermarket") > 0) {
            missions.add(new CarMission(this, "My wife asked me to bring some milk from the supermarket, but I don't have enough money with me. Can you buy me some?",
                    50, 0, F.getRandom(25, 45) * XPmulti));
        }
        // newspaper
        if(DataManager.objectCount("newsstand") > 0) {
            missions.add(new CarMission(this, "I'd like to buy a newspaper, but I forgot my wallet. Can I borrow $20?",
                    20, 0, F.getRandom(5, 10) * XPmulti));
        }
        // suit
        if(DataManager.objectCount("fashionstore") > 0) {
            missions.add(new CarMission(this, "I need to retrieve a suit to the fashion store, but I don't remember where it's located. Can you show me?",
                    0, 0, F.getRandom(5, 10) * XPmulti));
        }
        // museum
        if(DataManager.objectCount("museum") > 0) {
            missions.add(new CarMission(this, "I forgot my wallet at the museum. Will you retrieve it for me? I'll pay you for it!",
                    0, F.getRandom(5,20) * 10, F.getRandom(5, 10) * XPmulti));
        }
        // coffee
        if(DataManager.objectCount("coffeecorner") > 0) {
            missions.add(new CarMission(this, "Can you spare me some change? I'd like to buy a cup of coffee at the coffee corner.",
                    25, 0, F.getRandom(5, 15) * XPmulti));
        }
        // hotdog
        if(DataManager.objectCount("hotdogstand") > 0) {
            missions.add(new CarMission(this, "Can I borrow some money for a hotdog? I'm really hungry and I forgot my lunch...",
                    50, 0, F.getRandom(15, 25) * XPmulti));
        }
        return missions.get(F.getRandom(0, missions.size() - 1));
    }


    /**
     * Car mission with the car icon; the cost and rewards pass through unchanged.
     */
    public class CarMission extends Mission {
        public CarMission(Car car, String text, int cashCost, int cashProfit, int XPProfit) {
            super(car, text, R.drawable.icon_car, cashCost, cashProfit, XPProfit);
        }
    }
}
