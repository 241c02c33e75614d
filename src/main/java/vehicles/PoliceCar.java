/*
 * Police car that asks the player for directions and rewards XP only. getRandomMission builds a
 * list of requests, adds some only when matching buildings exist, and returns one of them.
 */
package vehicles;

import com.pelrarix.cityisland.R;

import common.F;

import game.GameState;

import java.util.ArrayList;

import managers.DataManager;

public class PoliceCar extends Vehicle {
    public PoliceCar() {
        super("images/vehicles/police.png");
    }
    public Mission getRandomMission() {
        ArrayList<PoliceCarMission> missions = new ArrayList<>();
        // XP doubles above level 25.
        int XPmulti = 1;
        if(GameState.getLevel() > 25) {
            XPmulti = 2;
        }
        // police station
        missions.add(new PoliceCarMission(this, "I need to go back to the police station, but I'm totally lost and my GPS is broken... Can you tell me which way to go?",
                F.getRandom(5,10) * XPmulti));
        // port
        if(DataManager.objectCount("port") > 0) {
            // The port, supermarket, coffee corner and bank requests are offered only when at
            // least one such building is counted. The police-station request is always in the
            // list.
            missions.add(new PoliceCarMission(this, "My assistance is needed at the port, but I am totally lost... Can you show me the direction?",
                    F.getRandom(5,10) * XPmulti));
        }
        // supermarket
        if(DataManager.objectCount("supermarket") > 0) {
            missions.add(new PoliceCarMission(this, "Someone was robbed at the supermarket, but I can't find it. Can you tell me where it is?",
                    F.getRandom(5, 15) * XPmulti));
        }
        // coffee
        if(DataManager.objectCount("coffeecorner") > 0) {
            missions.add(new PoliceCarMission(this, "A donut would be nice, but I can't find the coffeecorner. Can you show me the way?",
                    F.getRandom(5, 15) * XPmulti));
        }
        // bank
        if(DataManager.objectCount("bank") > 0) {
            // The bank request has the widest XP range, 15 to 30 before doubling.
            missions.add(new PoliceCarMission(this, "The bank is being robbed! I need to get there now! Please tell me where to find it!",
                    F.getRandom(15, 30) * XPmulti));
        }
        // Because the police-station entry is always added, a mission is always returned. With a
        // single entry it is returned without a random draw.
        return missions.size() == 0 ? null : missions.size() == 1 ? missions.get(0) :
                missions.get(F.getRandom(0, missions.size() - 1));
    }

    public class PoliceCarMission extends Mission {
        public PoliceCarMission(PoliceCar car, String text, int XPProfit) {
            // Police missions never cost or pay cash, only the given XP.
            super(car, text, R.drawable.icon_police, 0, 0, XPProfit);
        }
    }
}
