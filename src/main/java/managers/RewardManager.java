/*
 * Turns gameplay events into achievement progress. Each public method either updates one or more
 * counters stored through RewardDefinition or passes a live value such as cash or population, then
 * hands the value to checkReward. checkReward compares it with the threshold of the category's
 * current level. When the threshold is reached, it advances that level and announces the reward
 * through Reward.add. Counters are written before the check, so progress keeps accumulating while
 * the loading screen suppresses rewards.
 */
package managers;

import definitions.RewardDefinition;

import game.GameState;

import gui.LoadingScreen;
import gui.Reward;

import objects.GridObject;
import objects.StaticUnit;

/**
 * Handles logic for determining whether or not to give player reward for some action
 * 
 */
public class RewardManager {

	/**
	 * Called upon any number of roads being built
	 * @param numberOfItems
	 */
	public static void roadsBuilt(int numberOfItems) {
		// The stored counter grows by the whole batch, so building 5 roads at once with a stored 3
		// gives 8 before the threshold check.
		int newValue = RewardDefinition.getCurrentValue(RewardDefinition.ROADS_BUILT) + numberOfItems;
		RewardDefinition.setCurrentValue(RewardDefinition.ROADS_BUILT, newValue);
		checkReward(newValue, RewardDefinition.ROADS_BUILT);
	}

	/**
	 * Called upon any object being built
	 * @param object
	 */
	public static void objectBuilt(GridObject object) {
		
		int newValue;
		// Any object that is neither a road nor a tree counts as a facility, in addition to the
		// single category matched below.
		if (!object.isRoad() && !object.isTree()) {
			newValue = RewardDefinition.getCurrentValue(RewardDefinition.FACILITIES_BUILT) + 1;
			RewardDefinition.setCurrentValue(RewardDefinition.FACILITIES_BUILT, newValue);
			checkReward(newValue, RewardDefinition.FACILITIES_BUILT);
		}
		// Categories are tried in order and only the first match is counted, so an object that is
		// residential and also a tree counts only as residential.
		if (ObjectManager.isResidential(object.getKey())) {
			newValue = RewardDefinition.getCurrentValue(RewardDefinition.RESIDENTIAL_BUILT) + 1;
			RewardDefinition.setCurrentValue(RewardDefinition.RESIDENTIAL_BUILT, newValue);
			checkReward(newValue, RewardDefinition.RESIDENTIAL_BUILT);
		}
		else if (ObjectManager.isCommercial(object.getKey())) {
			newValue = RewardDefinition.getCurrentValue(RewardDefinition.COMMERCIAL_BUILT) + 1;
			RewardDefinition.setCurrentValue(RewardDefinition.COMMERCIAL_BUILT, newValue);
			checkReward(newValue, RewardDefinition.COMMERCIAL_BUILT);
		}
		else if (ObjectManager.isCommunity(object.getKey())) {
			newValue = RewardDefinition.getCurrentValue(RewardDefinition.COMMUNITY_BUILT) + 1;
			RewardDefinition.setCurrentValue(RewardDefinition.COMMUNITY_BUILT, newValue);
			checkReward(newValue, RewardDefinition.COMMUNITY_BUILT);
		}
		else if (object.isTree()) {
			newValue = RewardDefinition.getCurrentValue(RewardDefinition.TREES_PLANTED) + 1;
			RewardDefinition.setCurrentValue(RewardDefinition.TREES_PLANTED, newValue);
			checkReward(newValue, RewardDefinition.TREES_PLANTED);
		}
		else if (ObjectManager.isDecoration(object.getKey())) {
			newValue = RewardDefinition.getCurrentValue(RewardDefinition.DECORATION_BUILT) + 1;
			RewardDefinition.setCurrentValue(RewardDefinition.DECORATION_BUILT, newValue);
			checkReward(newValue, RewardDefinition.DECORATION_BUILT);
		}
	}
	
	/**
	 * Called upon any object being upgraded
	 * @param object
	 */
	public static void objectUpgraded(GridObject object) {
		int newValue = RewardDefinition.getCurrentValue(RewardDefinition.UPGRADES) + 1;
		RewardDefinition.setCurrentValue(RewardDefinition.UPGRADES, newValue);
		checkReward(newValue, RewardDefinition.UPGRADES);
		// Level 4 or above counts as maxed, and every upgrade call at that level adds to
		// UPGRADES_MAX again.
		if (object.getCurrentUpgradeLevel() >= 4) {
			// just maxed out an object!
			newValue = RewardDefinition.getCurrentValue(RewardDefinition.UPGRADES_MAX) + 1;
			RewardDefinition.setCurrentValue(RewardDefinition.UPGRADES_MAX, newValue);
			checkReward(newValue, RewardDefinition.UPGRADES_MAX);
		}
	}
	
	/**
	 * Called upon any object being demolished
	 * @param object
	 */
	public static void objectDemolished(GridObject object) {
		int newValue = RewardDefinition.getCurrentValue(RewardDefinition.DEMOLISH) + 1;
		RewardDefinition.setCurrentValue(RewardDefinition.DEMOLISH, newValue);
		checkReward(newValue, RewardDefinition.DEMOLISH);
	}
	
	/**
	 * Called upon one type of storage being upgraded, no object info necessary
	 */
	public static void storageUpgraded() {
		int newValue = RewardDefinition.getCurrentValue(RewardDefinition.STORAGE_SPACE) + 1;
		RewardDefinition.setCurrentValue(RewardDefinition.STORAGE_SPACE, newValue);
		checkReward(newValue, RewardDefinition.STORAGE_SPACE);
	}

	/**
	 * Called upon a profit collection
	 */
	public static void profitCollected(int profitAmount) {
		// Two counters move here: the number of collections rises by one, and the running profit
		// total rises by the amount collected.
		int newValue = RewardDefinition.getCurrentValue(RewardDefinition.PROFIT_COLLECTED) + 1;
		RewardDefinition.setCurrentValue(RewardDefinition.PROFIT_COLLECTED, newValue);
		checkReward(newValue, RewardDefinition.PROFIT_COLLECTED);
		
		newValue = RewardDefinition.getCurrentValue(RewardDefinition.TOTAL_PROFIT) + profitAmount;
		RewardDefinition.setCurrentValue(RewardDefinition.TOTAL_PROFIT, newValue);
		checkReward(newValue, RewardDefinition.TOTAL_PROFIT);
	}
	
	/**
	 * Called every minute a player actively plays
	 */
	public static void minutePlayed() {
		// 1 minute has now passed, +1 in sequence
		int newValue = RewardDefinition.getCurrentValue(RewardDefinition.MINUTES_PLAYED) + 1;
		RewardDefinition.setCurrentValue(RewardDefinition.MINUTES_PLAYED, newValue);
		checkReward(newValue, RewardDefinition.MINUTES_PLAYED);
	}
	
	/**
	 * Called when the player successfully completes mission
	 */
	public static void missionCompleted() {
		int newValue = RewardDefinition.getCurrentValue(RewardDefinition.MISSIONS) + 1;
		RewardDefinition.setCurrentValue(RewardDefinition.MISSIONS, newValue);
		checkReward(newValue, RewardDefinition.MISSIONS);
	}
	
	/**
	 * Called upon every catch
	 */
	public static void fishCaught() {
		int newValue = RewardDefinition.getCurrentValue(RewardDefinition.FISH_CAUGHT) + 1;
		RewardDefinition.setCurrentValue(RewardDefinition.FISH_CAUGHT, newValue);
		checkReward(newValue, RewardDefinition.FISH_CAUGHT);
	}
	
	/**
	 * Called when finding a pirate chest while diving
	 */
	public static void pirateChestFound() {
		int newValue = RewardDefinition.getCurrentValue(RewardDefinition.PIRATE_CHESTS) + 1;
		RewardDefinition.setCurrentValue(RewardDefinition.PIRATE_CHESTS, newValue);
		checkReward(newValue, RewardDefinition.PIRATE_CHESTS);
	}
	
	/**
	 * Called when 'building' is done (upgrade / build / etc)
	 * @param object
	 */
	public static void speedUpMaxExecuted(StaticUnit object) {
		// The unit passed in is not read; only the count of max speedups matters.
		int newValue = RewardDefinition.getCurrentValue(RewardDefinition.SPEEDUP_MAX) + 1;
		RewardDefinition.setCurrentValue(RewardDefinition.SPEEDUP_MAX, newValue);
		checkReward(newValue, RewardDefinition.SPEEDUP_MAX);
	}
	
	/**
	 * Anytime $ is added
	 */
	public static void dollarsAdded() {
		// Uses the current cash balance rather than a stored counter, so spending lowers the value
		// compared against the threshold.
		checkReward(GameState.getAmountCash(), RewardDefinition.MONEY_IN_BANK);
	}

	/**
	 * Anytime population is updated
	 */
	public static void populationUpdated(int pop) {
		// Population is passed as an absolute value and is not accumulated; the employee count
		// below works the same way.
		checkReward(pop, RewardDefinition.POPULATION);
	}
	
	/**
	 * Anytime employee count is updated
	 */
	public static void employeesUpdated(int employeesCount) {
		checkReward(employeesCount, RewardDefinition.EMPLOYEES);
	}
	
	private static void checkReward(int newValue, int[][] rewardDefinition) {
		// No rewards are granted while the loading screen shows. Callers have already saved their
		// counter, so a later event can still trigger the level.
		if (!LoadingScreen.isVisible()) {
			// Each row of the definition is one level: column 0 is the threshold, and columns 1 to
			// 3 are passed on to Reward.add. Levels are stored zero-based and reported one-based.
			int currentLevel = RewardDefinition.getCurrentLevel(rewardDefinition);
			// Once every row has been reached, the current level equals the row count and nothing
			// more is granted.
			if (currentLevel < rewardDefinition.length) {
				// At most one level is granted per call. With thresholds 10 and 25 and the level
				// at 0, a jump from 5 to 30 grants level 1 now, and level 2 only on the next check
				// with a value of at least 25.
				if (newValue >= rewardDefinition[currentLevel][0]) {
					RewardDefinition.setCurrentLevel(rewardDefinition, currentLevel+1);
					Reward.add(
							RewardDefinition.getName(rewardDefinition, rewardDefinition[currentLevel][0]),
							RewardDefinition.getImageResource(rewardDefinition),
							currentLevel+1,
							rewardDefinition[currentLevel][1],
							rewardDefinition[currentLevel][2],
							rewardDefinition[currentLevel][3]
					);
				}
			}
		}
	}
	
}
