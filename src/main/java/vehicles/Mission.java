/*
 * Holds one request that a vehicle shows the player, with its cash cost, cash and XP rewards and
 * icon. confirm applies the request when the player accepts.
 */
package vehicles;

import common.LabelPair;
import common.Point;

import game.GameState;
import game.Sfx;
import game.Tasks;

import java.util.ArrayList;

import managers.RewardManager;

public class Mission {
    private int iconResId = 0;
    private int cashCost = 0;
    private int cashProfit = 0;
    private int XPProfit = 0;
    private Vehicle vehicle;
    private String text;

    public Mission(Vehicle vehicle, String text, int iconResId, int cashCost, int cashProfit, int XPProfit) {
        this.vehicle = vehicle;
        this.text = text;
        this.iconResId = iconResId;
        this.cashCost = cashCost;
        this.cashProfit = cashProfit;
        this.XPProfit = XPProfit;
    }

    public String getText() {
        return text;
    }
    public int getCashCost() {
        return cashCost;
    }
    public int getCashProfit() {
        return cashProfit;
    }
    public int getXPProfit() {
        return XPProfit;
    }
    public int getIconResId() {
        return iconResId;
    }

    public void confirm() {
        // With too little cash the mission does nothing at all: no charge, no reward, no label and
        // no completion count.
        if(cashCost > 0 && cashCost > GameState.getAmountCash()) {
            return;
        }
        if(cashCost > 0) GameState.substractCash(cashCost);
        if(cashProfit > 0) GameState.addCash(cashProfit);
        if(XPProfit > 0) GameState.addXP(XPProfit);
        // The register sound plays only when something is gained, so a pure cost stays silent.
        if(cashProfit > 0 || XPProfit > 0) {
            Sfx.cashRegister();
        }
        animateLabel();
        RewardManager.missionCompleted();
    }

    public Mission clone() {
        // This always builds a plain Mission, so the copy loses its subclass type but keeps the
        // same vehicle.
        return new Mission(vehicle, text, iconResId, cashCost, cashProfit, XPProfit);
    }

    // Animate
    public void animateLabel() {
        // Without a vehicle there is no position to float labels from, so nothing is shown.
        if(vehicle != null) {
            ArrayList<LabelPair> pairs = new ArrayList<>();
            if(cashProfit > 0) {
                pairs.add(new LabelPair("$ ", cashProfit));
            }
            if(XPProfit > 0) {
                pairs.add(new LabelPair("XP ", XPProfit));
            }
            // Labels rise from the middle of the vehicle's top edge, cash before XP, and zero
            // values are left out.
            int x = vehicle.getX() + vehicle.getWidth() / 2;
            int y = vehicle.getY();
            Tasks.animateLabel(new Point(x, y), pairs);
        }
    }
}
