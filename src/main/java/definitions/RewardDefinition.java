/*
 * Defines reward tiers as static tables of four ints per row and maps each table to a display
 * label, a drawable, a stored level key and a progress counter. Tables are identified by reference
 * with ==, so callers must pass these exact static arrays, not copies. Counters and levels go
 * through getValue and setValue, which share a static string cache backed by DataManager
 * game-state properties. Calling reset empties that cache so the next reads load fresh values.
 */
package definitions;

import com.pelrarix.cityisland.R;

import common.F;

import game.GameState;

import java.util.HashMap;

import managers.DataManager;

public class RewardDefinition {
	
	/**
	 * Cache of game-state properties keyed by property name, holding values as strings. All tables
	 * share it, and entries stay until reset or until setValue overwrites them.
	 */
	private static final HashMap<String, String> props = new HashMap<String, String>();
	/**
	 * After this, each getValue call goes back to DataManager once per property before it caches
	 * again, so call it whenever the stored game state is replaced.
	 */
	public static void reset() { props.clear(); }
	
	/**
	 * Each row holds four ints, and the first column rises row by row. Nothing in this class reads
	 * the rows, so what each column means is set by the callers that index them.
	 */
	public static final int[][] FACILITIES_BUILT = new int[][]{
		{   10,   2000, 0,  75 },
		{   25,   4000, 0, 300 },
		{   50,   9000, 0, 750 },
		{  100,  20000, 1,1500 },
		{  250,  50000, 2,3500 },
		{  500, 100000, 2,5000 },
	};

	public static final int[][] RESIDENTIAL_BUILT = new int[][]{
		{    5,   2000, 0,  75 },
		{   10,   4000, 0, 300 },
		{   25,   9000, 0, 750 },
		{   50,  20000, 1,1500 },
		{  100,  50000, 1,3500 },
		{  200, 100000, 2,7000 },
	};
	
	public static final int[][] COMMERCIAL_BUILT = new int[][]{
		{    5,   2000, 0,  75 },
		{   10,   4000, 0, 300 },
		{   25,   9000, 0, 750 },
		{   50,  20000, 1,1500 },
		{  100,  50000, 1,3500 },
		{  200, 100000, 2,7000 },
	};
	
	public static final int[][] COMMUNITY_BUILT = new int[][]{
		{    2,   2000, 0,  75 },
		{    5,   4000, 0, 300 },
		{   10,   9000, 0, 750 },
		{   25,  20000, 1,1500 },
		{   50,  45000, 1,3500 },
		{  100, 100000, 2,7000 }
	};
	
	public static final int[][] DECORATION_BUILT = new int[][]{
		{    5,     2000,  0,   75 },
		{   10,     4000,  0,  300 },
		{   20,     9000,  0,  750 },
		{   40,    20000,  1, 1500 },
		{   80,    50000,  1, 3500 },
		{  150,   100000,  2, 7000 },
	};
	
	public static final int[][] TREES_PLANTED = new int[][]{
		{    5,     0,     0,   50 },
		{   10,     0,     0,  100 },
		{   20,     0,     0,  200 },
		{   40,     0,     0,  400 },
		{   80,     0,     0,  800 },
		{  150,     0,     0, 1500 },
	};
	
	public static final int[][] ROADS_BUILT = new int[][]{
		{   50,   1500,    0,   50 },
		{  100,   5000,    0,  250 },
		{  250,  10000,    0,  500 },
		{  500,  20000,    0, 1000 },
		{ 1000,  35000,    0, 2500 },
		{ 2500,  80000,    0, 5000 },
	};
	
	/**
	 * Six rows, like most tables here; STORAGE_SPACE is the one table with four rows.
	 */
	public static final int[][] UPGRADES= new int[][]{//levels:0-5
		{ 20,  5000,  1,   150 },
		{100, 17500,  2,   500 },
		{250, 35000,  3,  1000 },
		{500, 60000,  4,  1500 },
		{1000,125000, 5,  2500 },
		{1500,250000, 6,  5000 },
	};
	
	
	public static final int[][] UPGRADES_MAX = new int[][]{
		{  5,  5000, 3,   150 },
		{ 25, 25000, 4,   500 },
		{ 50, 50000, 5,  1000 },
		{100, 75000, 6,  1500 },
		{150,100000, 7,  2500 },
		{200,200000, 8,  5000 },
	};
	
	public static final int[][] PROFIT_COLLECTED = new int[][]{
		{   50,   2500, 0,  100 },
		{  200,  10000, 0,  400 },
		{ 1000,  40000, 0, 1500 },
		{ 5000, 150000, 1, 5000 },
		{10000, 400000, 1,10000 },
		{20000,1000000, 2,15000 }
	};
		
	/**
	 * The first column is in minutes, as the hour notes show; getName turns it back into hours for
	 * display.
	 */
	public static final int[][] MINUTES_PLAYED = new int[][]{
		{  60,  10000,  0,  250 },//1h
		{ 180,  30000,  0,  500 },//3h
		{ 360,  50000,  0, 1000 },//6h
		{ 720,  80000,  0, 2000 },//12h
		{1440, 120000,  0, 3000 },//24h
		{2880, 200000,  0, 4000 }//48h
	};

	public static final int[][] MISSIONS = new int[][]{
		{  25,   2500,  0,  250 },
		{  50,   5000,  0,  500 },
		{ 100,  10000,  0, 1000 },
		{ 200,  20000,  0, 2000 },
		{ 350,  35000,  0, 3500 },
		{ 500,  50000,  0, 5000 }
	};
	
	public static final int[][] FISH_CAUGHT = new int[][]{
		{  25,   5000,  0,  100 },
		{  50,  10000,  0,  500 },
		{ 100,  20000,  0, 1000 },
		{ 250,  50000,  0, 1500 },
		{ 500, 100000,  0, 2500 },
		{ 750, 150000,  0, 5000 }
	};

	/**
	 * Several tables, this one included, have 0 in the second column of every row.
	 */
	public static final int[][] PIRATE_CHESTS = new int[][]{
		{  4,   0,  0,  100 },
		{  8,   0,  0,  500 },
		{ 15,   0,  0, 1000 },
		{ 30,   0,  0, 1500 },
		{ 50,   0,  0, 2500 },
		{ 75,   0,  0, 5000 }
	};
	
	public static final int[][] DEMOLISH = new int[][]{
		{  10,   0,  0,  250 },
		{  25,   0,  0,  500 },
		{ 100,   0,  0,  750 },
		{ 200,   0,  0, 1000 },
		{ 400,   0,  0, 2000 },
		{ 600,   0,  0, 4000 }
	};
	
	public static final int[][] SPEEDUP_MAX = new int[][]{
		{  5,      0,   2,  250 },
		{  20,     0,   5,  750 },
		{  50,     0,   8, 2500 },
		{ 100,     0,  11, 5000 },
		{ 150,     0,  14, 7500 },
		{ 200,     0,  17,10000 },
	};
	
	public static final int[][] STORAGE_SPACE = new int[][]{
		{   4,  10000, 0,  500 },
		{   8,  25000, 0, 1000 },
		{  12,  50000, 1, 2500 },
		{  16,  75000, 1, 5000 },
	};
	
	public static final int[][] POPULATION = new int[][]{
		{  100,   2500, 0,  250 },
		{  250,   7500, 0,  500 },
		{  500,  12500, 0, 1000 },
		{ 1000,  25000, 1, 2000 },
		{ 2000,  50000, 1, 3000 },
		{ 3000, 100000, 2, 5000 },
	};

	public static final int[][] EMPLOYEES = new int[][]{
		{  100,   2500, 0, 250 },
		{  250,   7500, 0, 500 },
		{  500,  12500, 0,1000 },
		{ 1000,  25000, 1,2000 },
		{ 2000,  50000, 1,3000 },
		{ 3000, 100000, 2,5000 },
	};
	
	/**
	 * Progress for this table is read live from GameState, not from the cache, so there is no
	 * counter for setCurrentValue to write.
	 */
	public static final int[][] MONEY_IN_BANK = new int[][]{
		{  150000, 0,0,  300 },
		{  500000, 0,0,  750 },
		{ 1500000, 0,0, 1500 },
		{ 3000000, 0,0, 2000 },
		{ 5000000, 0,0, 3000 },
		{10000000, 0,0, 5000 },
	};
	
	public static final int[][] TOTAL_PROFIT = new int[][]{
		{  250000,          0,0,  250 },
		{ 1000000,          0,0,  750 },
		{ 5000000,          0,0, 1500 },
		{20000000,          0,1, 3000 },
		{50000000,          0,1, 5000 },
		{100000000,         0,2, 7500 },
	};
	
	/**
	 * Reads the level stored under the table's key from getDbPropertyName; a key with nothing
	 * stored reads as 0.
	 */
	public static int getCurrentLevel(int[][] def) {
		return getValue(getDbPropertyName(def));
	}
	
	/**
	 * Writes through to DataManager and the cache, so a following getCurrentLevel returns level
	 * without another load.
	 */
	public static void setCurrentLevel(int[][] def, int level) {
		setValue(getDbPropertyName(def), level);
	}
	
	/**
	 * Builds the label by comparing identity against each table; a table not listed here gets an
	 * empty string. Most labels add the plural word whenever amount is not 1, so 0 also gets the
	 * plural.
	 */
	public static String getName(int[][] def, int amount) {
		String name = "";
		if (def == FACILITIES_BUILT) {
			name = amount+(amount == 1? " Facility built" : " Facilities built");
		} else if (def == RESIDENTIAL_BUILT) {
			name = amount+(amount == 1? " Residential building" : " Residential buildings");
		} else if (def == COMMERCIAL_BUILT) {
			name = amount+(amount == 1? " Commercial building" : " Commercial buildings");
		} else if (def == COMMUNITY_BUILT) {
			name = amount+(amount == 1? " Community building" : " Community buildings");
		} else if (def == DECORATION_BUILT) {
			name = amount+(amount == 1? " Decoration" : " Decorations");
		} else if (def == TREES_PLANTED) {
			name = amount+(amount == 1? " Tree planted" : " Trees planted");
		} else if (def == ROADS_BUILT) {
			name = amount+(amount == 1? " Road" : " Roads");
		} else if (def == DEMOLISH) {
			name = "Destroy "+amount+(amount == 1? " building" : " buildings");
		} else if (def == PROFIT_COLLECTED) {
			name = "Collect profit "+amount+(amount == 1? " time" : " times");
		} else if (def == TOTAL_PROFIT) {
			// The amount is money, so it goes through F.numberFormat, not plain string
			// concatenation.
			name = "Collect $"+F.numberFormat(amount, false)+" income";
		} else if (def == MONEY_IN_BANK) {
			name = "$"+F.numberFormat(amount, false)+" in the bank";
		} else if (def == MINUTES_PLAYED) {
			// amount / 60 is integer division that truncates before Math.round sees it, so 90
			// minutes shows as 1 hour and 180 as 3 hours.
			amount = Math.round(amount / 60);
			name = "Spend "+amount+(amount == 1? " hour in the game" : " hours in the game");
		} else if (def == MISSIONS) {
			name = "Help "+amount+(amount == 1? " person" : " people");
		} else if (def == FISH_CAUGHT) {
			name = "Catch "+amount+" fish";
		} else if (def == PIRATE_CHESTS) {
			name = amount + (amount == 1? " Pirate chest found" : " Pirate chests found");
		} else if (def == POPULATION) {
			// The plural form puts "+" right after the number, for example 100 gives "100+
			// Citizens" while 1 gives "1 Citizen".
			name = amount + (amount == 1? " Citizen" : "+ Citizens");
		} else if (def == EMPLOYEES) {
			name = amount + (amount == 1? " Employee" : "+ Employees");
		} else if (def == UPGRADES) {
			name = amount+(amount == 1? " Upgrade executed" : " Upgrades executed");
		} else if (def == UPGRADES_MAX) {
			name = amount+(amount == 1? " Upgrade to level 5" : " Upgrades to level 5");
		} else if (def == SPEEDUP_MAX) {
			name = "Speed up 100% "+amount+(amount == 1? " time" : " times");
		} else if (def == STORAGE_SPACE) {
			name = "Warehouse size: "+amount;
		}
		return name;
	}
	
	/**
	 * Returns the drawable id for the table's icon, or 0 when def matches none of the tables.
	 */
	public static int getImageResource(int[][] def) {
		return(
			def == FACILITIES_BUILT? R.drawable.reward_facilities  :
			def == RESIDENTIAL_BUILT? R.drawable.reward_residential  :
			def == COMMERCIAL_BUILT? R.drawable.reward_commercial  :
			def == COMMUNITY_BUILT? R.drawable.reward_community  :
			def == DECORATION_BUILT? R.drawable.reward_decoration :
			def == TREES_PLANTED? R.drawable.reward_trees  :
			def == ROADS_BUILT? R.drawable.reward_roads  :
			def == DEMOLISH? R.drawable.reward_demolish  :
			def == PROFIT_COLLECTED? R.drawable.reward_profit :
			def == TOTAL_PROFIT? R.drawable.reward_total_profit :
			def == MONEY_IN_BANK? R.drawable.reward_money_in_bank :
			def == MINUTES_PLAYED? R.drawable.reward_hours_played :
			def == MISSIONS? R.drawable.reward_missions :
			def == FISH_CAUGHT? R.drawable.reward_fisherman :
			def == PIRATE_CHESTS? R.drawable.reward_piratechest :
			def == POPULATION? R.drawable.reward_population :
			def == EMPLOYEES? R.drawable.reward_jobs :
			def == UPGRADES? R.drawable.reward_upgrades :
			def == UPGRADES_MAX? R.drawable.reward_upgrade_max :
			def == SPEEDUP_MAX? R.drawable.reward_speedup_max :
			def == STORAGE_SPACE? R.drawable.reward_storage :
			0
		);
	}
	
	/**
	 * Key for the stored reward level; these keys are separate from the progress counter keys used
	 * in getCurrentValue, so a level and its counter never overwrite each other.
	 */
	public static String getDbPropertyName(int[][] def) {
		return(
			def == FACILITIES_BUILT? "rewardFacilitiesBuilt"  :
			def == RESIDENTIAL_BUILT? "rewardResidentialBuilt"  :
			def == COMMERCIAL_BUILT? "rewardCommercialBuilt"  :
			def == COMMUNITY_BUILT? "rewardCommunityBuilt"  :
			def == DECORATION_BUILT? "rewardDecorationBuilt" :
			def == TREES_PLANTED? "rewardTreesPlanted"  :
			def == ROADS_BUILT? "rewardRoadsBuilt"  :
			def == DEMOLISH? "rewardObjectDemolished"  :
			def == PROFIT_COLLECTED? "rewardProfitCollected" :
			def == TOTAL_PROFIT? "rewardTotalProfit" :
			def == MONEY_IN_BANK? "rewardMoneyInTheBank" :
			def == MINUTES_PLAYED? "rewardHoursPlayed" :
			def == MISSIONS? "rewardMissions" :
			def == FISH_CAUGHT? "rewardFishCaught" :
			def == PIRATE_CHESTS? "rewardPirateChests" :
			def == POPULATION? "rewardPopulation" :
			def == EMPLOYEES? "rewardEmployees" :
			def == UPGRADES? "rewardObjectsUpgraded" :
			def == UPGRADES_MAX? "rewardObjectsUpgradedToMax" :
			def == SPEEDUP_MAX? "rewardSpeedUpMaxExecuted"  :
			def == STORAGE_SPACE? "rewardStorageSpace"  :
			""
		);
	}
	
	/**
	 * MONEY_IN_BANK, POPULATION and EMPLOYEES come straight from GameState on each call; every
	 * other table reads a cached counter through getValue, and an unknown table gives 0.
	 */
	public static int getCurrentValue(int[][] def) {
		return(
			def == FACILITIES_BUILT? getValue("facilitiesBuilt")  :
			def == RESIDENTIAL_BUILT? getValue("residentialBuilt")  :
			def == COMMERCIAL_BUILT? getValue("commercialBuilt")  :
			def == COMMUNITY_BUILT? getValue("communityBuilt")  :
			def == DECORATION_BUILT? getValue("decorationBuilt") :
			def == TREES_PLANTED? getValue("treesPlanted")  :
			def == ROADS_BUILT? getValue("roadsBuilt")  :
			def == DEMOLISH? getValue("objectDemolished")  :
			def == PROFIT_COLLECTED? getValue("profitCollected") :
			def == TOTAL_PROFIT? getValue("totalProfitCollected") :
			def == MONEY_IN_BANK? GameState.getAmountCash() :
			def == MINUTES_PLAYED? getValue("minutesPlayed") :
			def == MISSIONS? getValue("missionsCompleted") :
			def == FISH_CAUGHT? getValue("fishCaught") :
			def == PIRATE_CHESTS? getValue("piratechestsFound") :
			def == POPULATION? GameState.getPopulation() :
			def == EMPLOYEES? GameState.getEmployees() :
			def == UPGRADES? getValue("objectsUpgraded")  :
			def == UPGRADES_MAX? getValue("objectsUpgradedToMax")  :
			def == SPEEDUP_MAX? getValue("speedUpMaxExecuted") :
			def == STORAGE_SPACE? getValue("warehouseSize") :
			0
		);
	}
	
	/**
	 * These are separate ifs, not else-ifs, but each table is a distinct array, so a call matches
	 * one branch at most. MONEY_IN_BANK, POPULATION, EMPLOYEES and unknown tables match none, so
	 * the call stores nothing.
	 */
	public static void setCurrentValue(int[][] def, int value) {
		if (def == FACILITIES_BUILT) {
			setValue("facilitiesBuilt", value);
		} if (def == RESIDENTIAL_BUILT) {
			setValue("residentialBuilt", value);
		} if (def == COMMERCIAL_BUILT) {
			setValue("commercialBuilt", value);
		} if (def == COMMUNITY_BUILT) {
			setValue("communityBuilt", value);
		} if (def == DECORATION_BUILT) {
			setValue("decorationBuilt", value);
		} if (def == TREES_PLANTED) {
			setValue("treesPlanted", value);
		} if (def == ROADS_BUILT) {
			setValue("roadsBuilt", value);
		} if (def == DEMOLISH) {
			setValue("objectDemolished", value);
		} if (def == PROFIT_COLLECTED) {
			setValue("profitCollected", value);
		} if (def == TOTAL_PROFIT) {
			setValue("totalProfitCollected", value);
		} if (def == MINUTES_PLAYED) {
			setValue("minutesPlayed", value);
		} if (def == MISSIONS) {
			setValue("missionsCompleted", value);
		} if (def == FISH_CAUGHT) {
			setValue("fishCaught", value);
		} if (def == PIRATE_CHESTS) {
			setValue("piratechestsFound", value);
		} if (def == UPGRADES) {
			setValue("objectsUpgraded", value);
		} if (def == UPGRADES_MAX) {
			setValue("objectsUpgradedToMax", value);
		} if (def == SPEEDUP_MAX) {
			setValue("speedUpMaxExecuted", value);
		} if (def == STORAGE_SPACE) {
			setValue("warehouseSize", value);
		}
	}

	/**
	 * A property is loaded from DataManager only when the cache has no non-null entry for it. When
	 * DataManager returns null, nothing is cached, so the next call asks again.
	 */
	private static int getValue(String property) {
		// Checks both containsKey and null, so a key that maps to null is reloaded the same way as
		// an absent one.
		if (!props.containsKey(property) || props.get(property) == null) {
			String result = DataManager.getGameStateProperty(property, null);
			if (result != null) {
				props.put(property, result);
			}
		}
		// A property still missing after the load is parsed from "0", so absent counters and
		// levels read as 0.
		return F.toInt(
			props.containsKey(property) && props.get(property) != null ? props.get(property) : "0", 
			0
		);
	}
	
	/**
	 * Persists first, then caches the decimal string form, so the next getValue parses this value
	 * back without asking DataManager again.
	 */
	private static void setValue(String property, int value) {
		DataManager.setGameStateProperty(property, value);
		props.put(property, value+"");
	}
}
