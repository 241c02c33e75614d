/*
 * Taxi that asks the player for help finding places or people and returns one random request.
 * getRandomMission always includes two generic requests, each added twice, then adds requests tied
 * to buildings that are counted. It picks one list slot at random. Most requests pay only XP,
 * which doubles above level 25.
 */
package vehicles;

import com.pelrarix.cityisland.R;

import common.F;

import game.GameState;

import java.util.ArrayList;

import managers.DataManager;

public class Taxi extends Vehicle {
    public Taxi() {
        super("images/vehicles/taxi.png");
    }

    public Mission getRandomMission() {
        ArrayList<TaxiMission> missions = new ArrayList<TaxiMission>();
        int XPmulti = 1;
        if(GameState.getLevel() > 25) {
            XPmulti = 2;
        }
        // The home-address and pick-up requests each fill two slots. With no buildings the list
        // therefore holds four entries, two per text, and each text outweighs any single building
        // request.
        missions.add(new TaxiMission(this, "I need to bring someone home but I can't find his address. Can you help me?",
                0, 0, F.getRandom(5, 15) * XPmulti));
        missions.add(new TaxiMission(this, "I need to bring someone home but I can't find his address. Can you help me?",
                0, 0, F.getRandom(5, 15) * XPmulti));
        missions.add(new TaxiMission(this, "I need to pick someone up, but I can't find him. Can you help me find him?",
                0, 0, F.getRandom(5, 15) * XPmulti));
        missions.add(new TaxiMission(this, "I need to pick someone up, but I can't find him. Can you help me find him?",
                0, 0, F.getRandom(5, 15) * XPmulti));

        // hospital
        if(DataManager.objectCount("hospital") > 0) {
            // Hospital requests give the widest XP range, 10 to 30 before doubling.
            missions.add(new TaxiMission(this, "I need to bring someone to the hospital! Please tell me where it is, it is urgent!",
                    0, 0, F.getRandom(10, 30) * XPmulti));
        }
        // police station
        if(DataManager.objectCount("policestation") > 0) {
            missions.add(new TaxiMission(this, "Someone robbed my cab! I need to report this at the police station.. Can you tell me where I can find it?",
                    0, 0, F.getRandom(5, 15) * XPmulti));
        }
        // bed and breakfast
        if(DataManager.objectCount("bedandbreakfast") > 0) {
            missions.add(new TaxiMission(this, "Someone ordered a taxi at the Bed & Breakfast. Can you show me where I can find it?",
                    0, 0, F.getRandom(5, 15) * XPmulti));
        }
        // church
        if(DataManager.objectCount("church") > 0) {
            missions.add(new TaxiMission(this, "Someone is waiting for me at the church, but don't know where to find it. Can you help?",
                    0, 0, F.getRandom(5, 10) * XPmulti));
        }
        // museum
        if(DataManager.objectCount("museum") > 0) {
            // The museum request is the only one that pays cash: 50 to 200 in steps of 10, with no
            // cost.
            missions.add(new TaxiMission(this, "I forgot my wallet at the museum. Will you retrieve it for me? I'll pay you for it!",
                    0, F.getRandom(5,20) * 10, F.getRandom(5, 10) * XPmulti));
        }
        // hotdog
        if(DataManager.objectCount("hotdogstand") > 0) {
            // The hotdog request costs 50 cash and pays XP only. Mission.confirm does nothing when
            // the player has less than 50.
            missions.add(new TaxiMission(this, "Can I borrow some money for a hotdog? I'm really hungry and I forgot my lunch...",
                    50, 0, F.getRandom(15, 25) * XPmulti));
        }
        // cinema
        if(DataManager.objectCount("cinema") > 0) {
            // Cinema requests pay 10 to 20 XP before doubling, a higher floor than most entries.
            missions.add(new TaxiMission(this, "I need to drop someone off at the cinema, but I can't find it... Can you show me where it is?",
                    0, 0, F.getRandom(10, 20) * XPmulti));
        }
        // school
        if(DataManager.objectCount("school") > 0) {
            missions.add(new TaxiMission(this, "I need to pick someone up at the local school, but I don't know where to find it. Can you show me?",
                    0, 0, F.getRandom(5, 15) * XPmulti));
        }


        // The list always holds the four generic entries, so a mission is always returned. A
        // random index then picks one slot, so duplicated texts come up more often.
        return missions.size() == 0 ? null : missions.size() == 1 ? missions.get(0) :
                missions.get(F.getRandom(0, missions.size() - 1));
    }

    public class TaxiMission extends Mission {
        public TaxiMission(Taxi taxi, String text, int cashCost, int cashProfit, int XPProfit) {
            // Taxi missions use the taxi icon; the amounts pass through unchanged.
            super(taxi, text, R.drawable.icon_taxi, cashCost, cashProfit, XPProfit);
        }
    }
}
