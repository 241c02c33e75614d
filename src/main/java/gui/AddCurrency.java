/*
 * Accumulates purchased gold and dollars in game-state properties and later reports them in one
 * MoneyReceived window. goldPurchased and dollarsPurchased add to the stored totals and turn
 * checking back on. check shows the receipt only when no window is visible, and then zeroes both
 * totals.
 */
package gui;

import common.F;

import managers.DataManager;
import managers.WindowManager;

public class AddCurrency {

    private static boolean    check       = true;
    private static int        checkAmount = 0;

    public static boolean check() {
        boolean result = true;
        boolean stop = false;
        if (!WindowManager.isAnyWindowVisble()) {
            if (check) {
                int goldAmount = F.toInt(DataManager.getGameStateProperty("goldPurchased"), 0);
                int dollarsAmount = F.toInt(DataManager.getGameStateProperty("dollarsPurchased"), 0);
                if ((goldAmount > 0) || (dollarsAmount > 0)) {
                    MoneyReceived.show("", dollarsAmount, goldAmount);
                    DataManager.setGameStateProperty("goldPurchased", "0");
                    DataManager.setGameStateProperty("dollarsPurchased", "0");
                    checkAmount++;
                    // stop is always false, so check stays on after the first receipt and turns
                    // off from the second onward (checkAmount 1 gives true, 2 gives false) until a
                    // new purchase turns it back on.
                    check = checkAmount < 2 ? true : stop;
                } else result = false;
            } else result = false;
        } else result = false;
        return result;
    }

    public static void goldPurchased(int amount) {
        DataManager.setGameStateProperty("goldPurchased", String.valueOf(F.toInt(DataManager.getGameStateProperty("goldPurchased"), 0) + amount));
        check = true;
    }

    public static void dollarsPurchased(int amount) {
        DataManager.setGameStateProperty("dollarsPurchased", String.valueOf(F.toInt(DataManager.getGameStateProperty("dollarsPurchased"), 0) + amount));
        check = true;
    }

}
