package objects;

import common.F;

import definitions.ObjectDefinition;

import game.GameState;

import gui.LoadingScreen;
import gui.Tutorial;

import managers.DataManager;
import managers.ObjectManager;

/**
 * Residential object class.
 *
 * Residential buildings have tenants. This class has code for dynamically
 * changing the capacity and the population (tenants) so that the game feels dynamic and 'shows' the
 * performance of the player.
 *
 */
public class Residential extends GridObject {
    private int currentTenants = 0;
    /**
     * Stays a multiple of 10 from 0 to 100, because setCurrentTenants rounds to tens and
     * checkTenants steps by 10 from this start with clamping.
     */
    private int currentEfficiency = 50; // start with an efficiency of 50%
    private int updateFrequencySeconds = 20;
    private long lastUpdate = 0;
    private int initialMaxTenants = 0;

    public Residential(Integer id, String objectKey, int state){
        super(id, objectKey, state);
        // create a slightly different update time.
        this.updateFrequencySeconds = F.getRandom(10, 30);
        this.lastUpdate = System.currentTimeMillis();
        // This is the base capacity; room for people and the upgrade size are both derived from
        // it, and it is 0 when the definition yields nothing.
        this.initialMaxTenants = F.toInt(ObjectDefinition.getProperty(this.key, "maxTenants"), 0);

        // during the tutorial, fill the building up to its maximum capacity
        if (!Tutorial.isFinished()) {
            // This must come after initialMaxTenants is set, because setCurrentTenants divides by
            // the room derived from it.
            this.setCurrentTenants(this.initialMaxTenants);
        }
    }

    /**
     * Returns the max capacity of this building
     * @return max capacity of the object
     */
    public int getMaxTenants() {
        return this.initialMaxTenants;
    }

    /**
     * Sets the number of tenants.
     * This operation doesn't save the new state.
     *
     * @param override override the tenant count regardless
     */
    public void setCurrentTenants(int override) {
        // Requires getRoomForPeople() above zero. The division is integer and the result is
        // rounded up to tens, so 8 people in room for 12 gives 800/12 = 66, then 70, then
        // 12*70/100 = 8 tenants. An override above the room clamps to 100.
        this.currentEfficiency = (disableOptions() ? 0 : override) * 100 / this.getRoomForPeople();

        // round the efficiency up to the next multiple of 10 percent.
        if (this.currentEfficiency > 90) this.currentEfficiency = 100;
        else if (this.currentEfficiency > 80) this.currentEfficiency = 90;
        else if (this.currentEfficiency > 70) this.currentEfficiency = 80;
        else if (this.currentEfficiency > 60) this.currentEfficiency = 70;
        else if (this.currentEfficiency > 50) this.currentEfficiency = 60;
        else if (this.currentEfficiency > 40) this.currentEfficiency = 50;
        else if (this.currentEfficiency > 30) this.currentEfficiency = 40;
        else if (this.currentEfficiency > 20) this.currentEfficiency = 30;
        else if (this.currentEfficiency > 10) this.currentEfficiency = 20;
        else if (this.currentEfficiency > 0) this.currentEfficiency = 10;
        else this.currentEfficiency = 0;

        // use the efficiency to calculate the number of actual residents
        this.currentTenants = (this.currentEfficiency != 0 ? (this.getRoomForPeople() * this.currentEfficiency / 100) : 0);
    }

    public Integer getCurrentTenants() {
        return this.currentTenants;
    }

    /**
     * Returns the maximum number of people living in this building (taking into account upgrades)
     * @return maximum capacity
     */
    public int getRoomForPeople() {
        // Base 10 with upgrade level 3 gives 10 + 3*2 = 16.
        return (this.getMaxTenants() + (this.getCurrentUpgradeLevel() * this.getUpgradeTenants()));
    }

    /**
     * After an upgrade is finished, the maximum number of tenants is increased by the upgradeTenants number
     * @return number of extra tenants per upgrade level
     */
    public int getUpgradeTenants() {
        // The integer division truncates before ceil runs, so base 14 gives 2 and base 7 gives 1,
        // which is raised to the floor of 2.
        return Math.max(2, (int) Math.ceil(this.getMaxTenants() / 5));
    }

    /**
     * Checks the tenants count and maybe changes it.
     *
     *
     *  Rules how the tenant count is changed:
     *  - options disabled, under construction or demolishing = 0%
     *  - no road = -10%
     *  - less jobs than 85% of the population = -10%
     *  - environmental score is higher than the population = +10%
     *  - environmental score is less than 75% of the population = -10%
     *  - jobs is less than 75% of the population = -10%
     *  - else keep the same level (and wait)
     */
    public void checkTenants() {
        // While dragging nothing is checked or saved.
        if (this.getState() != STATE_DRAGGING) {
            // Kept so the building is saved only when the count actually changes.
            int prevTenants = this.currentTenants;

            if (disableOptions()) {
                this.currentEfficiency = 0;
            } else
            // under construction
            if (this.getState() == STATE_BUILDING) {
                this.currentEfficiency = 0;
            } else
            // demolishing
            if (this.getState() == STATE_DEMOLISHING) {
                this.currentEfficiency = 0;
            } else

            // the first check is to see if the road is ok
            if (this.checkForRoad() && !this.hasRoad()) {
                this.currentEfficiency = Math.max(0, this.currentEfficiency - 10); // decrease by 10%, up to 0%
            }
            // next check to see if there are enough jobs
            else if (GameState.getJobs() < GameState.getPopulation() * .85) {
                this.currentEfficiency = Math.max(0, this.currentEfficiency - 10); // decrease by 10%, up to 0%
            }
            // check to see how we are doing on the environmental score
            else if (GameState.getEnvironmentalScore() > GameState.getPopulation()) {
                this.currentEfficiency = Math.min(100, this.currentEfficiency + 10); // increase with 10%
            }
            else if (GameState.getEnvironmentalScore() < GameState.getPopulation() * .75) {
                this.currentEfficiency = Math.max(0, this.currentEfficiency - 10); // decrease by 10%, up to 0%
            }
            // check to see if there are enough jobs
            else if (GameState.getJobs() < GameState.getPopulation() * .75) {
                this.currentEfficiency = Math.max(0, this.currentEfficiency - 10); // decrease by 10%, up to 0%
            }

            // calculate the tenant number
            this.currentTenants = (this.currentEfficiency != 0 ? (int) Math.ceil((this.getRoomForPeople() * this.currentEfficiency / 100)) : 0);

            // if the tenants changed, save this to the database
            if (prevTenants != this.currentTenants) {
                // Periodic checks write only on a change, not on every run.
                this.saveToDb();
            }
        }
    }

    /**
     * Sets the initial tenants if this IS a new object.
     * @return true if the object is built
     */
    @Override
    public boolean build() {
        boolean res = false;
        if (super.build()) {
            res = true;
            // Counts from base capacity, not upgraded room, at the current efficiency. Base 10 at
            // the default 50% gives 5. After the tutorial fill in the constructor, efficiency is
            // 100, so the building stays full.
            this.currentTenants = (int) Math.ceil((this.getMaxTenants() * this.currentEfficiency / 100));
        }
        return res;
    }

    /**
     * Returns the object's summary string.
     *
     * @return Summary string.
     */
    @Override
    public String getSummary() {
        String summary = "";
        // The road warning takes precedence over every state message.
        if (this.checkForRoad() && !this.hasRoad()) {
            summary = "This building has to be connected to a road!";
        } else if (this.getState() == STATE_BUILDING) {
            summary = "Construction time left: "+ F.timeFormat(this.getConstructionTimeLeftSeconds()) +"";
        } else if (this.getState() == STATE_UPGRADING) {
            summary = "Upgrading to level "+ (this.getCurrentUpgradeLevel() + 1) +"\n\nUpgrade time left: "+ F.timeFormat(this.getUpgradeTimeLeftSeconds()) +"";
        } else if (this.getState() == STATE_DEMOLISHING) {
            summary = "Demolish time left: "+ F.timeFormat(this.getDemolishTimeLeftSeconds()) +"";
        } else {
            String capacity = "People: "+ this.getCurrentTenants() +" (room for "+ this.getRoomForPeople() +")";
            String upgrade = "Upgrades: "+ this.getCurrentUpgradeLevel() +"/"+ this.getUpgradeMaxLevel();
            // The upgrade offer is shown only below the maximum level.
            String upgradeDetails = (this.getCurrentUpgradeLevel() < this.getUpgradeMaxLevel() ? "Upgrade to level "+ (this.getCurrentUpgradeLevel() + 1) +" for $"+ F.numberFormat(this.getUpgradeCost(), false) +"\nUpgrade creates room for "+ this.getUpgradeTenants() +" more people\n" : "");
            summary = capacity +"\n"+ upgrade +"\n"+ upgradeDetails;
        }
        return summary;
    }

    /**
     * saves the current status to the database
     */
    @Override
    public synchronized void saveToDb() {
        // Nothing is written while the loading screen is visible.
        if (!LoadingScreen.isVisible()) {
            // The id is replaced by whatever saveObject returns.
            this.id = DataManager.saveObject(ObjectManager.getObjectProperties(this));
        }
    }

    /**
     * remove this object from the database (actual delete!!!)
     */
    @Override
    public synchronized void removeFromDb() {
        DataManager.removeObject(this);
    }

    /**
     * Periodic update of this object.
     */
    @Override
    public void update() {
        // While loading, neither the tenant check nor the base update runs.
        if (!LoadingScreen.isVisible()) {
            long time = System.currentTimeMillis();

            // during the tutorial check every time, otherwise at the update frequency
            if (!Tutorial.isFinished() || (time - this.lastUpdate) >= (this.updateFrequencySeconds * 1000)) {
                checkTenants(); // check the tenants and update count if necessary
                this.lastUpdate = time;
            }

            // this call will run all the update code (construction, takedown,upgrade, etc.)
            super.update();
        }
    }
}
