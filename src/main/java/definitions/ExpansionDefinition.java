/*
 * Describes one numbered region expansion with its dollar and gold cost, and applies it: execute
 * expands Game.grid and stores its id as the "expansions" game-state property, which the other
 * checks read back as the number already done.
 */
package definitions;

import common.F;

import game.Game;

import managers.DataManager;

public class ExpansionDefinition {
    public static final String COST_DOLLARS = "costDollars";
    public static final String COST_GOLD = "costGold";
    // region id -> {cost in dollars, cost in gold}
    private static int[][] props = {
            new int[2],
            {50000, 5},
            {125000, 10},
            {300000, 20},
            {750000, 30},
            {1500000, 50},
            {3000000, 75},
            {5000000, 100},
            {8000000, 125},
    };
    public static int MAX_ID = props.length - 1;
    /**
     * Static, so the 3000 ms cooldown in mayExecute is shared by every instance.
     */
    private static long lastExecutionTime = 0;
    private int id = 0;

    public ExpansionDefinition(int id) {
        // Ids above MAX_ID become MAX_ID, which keeps the cost lookups inside props on the high
        // side.
        this.id = Math.min(id, MAX_ID);
    }

    public static int expansionsExexuted() {
        String dbExpansions = DataManager.getGameStateProperty("expansions", null);
        return (dbExpansions != null ? F.toInt(dbExpansions, 0) : 0);
    }

    public boolean execute() {
        boolean executed = false;

        if (mayExecute()) {
            lastExecutionTime = System.currentTimeMillis();
            Game.grid.expand();
            DataManager.setGameStateProperty("expansions", String.valueOf(this.id));
            executed = true;
        }

        return executed;
    }

    /**
     * Example: stored value 2, id 3 and a last execution 5 s ago gives true; the same id within 3
     * s of any execution gives false.
     */
    public boolean mayExecute() {
        return ((System.currentTimeMillis() - lastExecutionTime) > 3000 &&
                this.id > expansionsExexuted()
        );
    }

    public boolean isAlreadyExecuted() {
        String dbExpansions = DataManager.getGameStateProperty("expansions", null);
        int executions = (dbExpansions != null ? F.toInt(dbExpansions, 0) : 0);

        return (executions >= this.id);
    }

    public boolean isLocked() {
        // Only the id right after the stored value is unlocked: stored 2 leaves id 3 unlocked and
        // id 4 locked.
        return (this.id > expansionsExexuted() + 1);
    }

    public String getName() {
        return "Region " + this.id;
    }

    public int getCostDollars() {
        return props[id][0];
    }

    public int getCostGold() {
        return props[id][1];

    }
}
