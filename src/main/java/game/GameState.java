/*
 * Holds the city's global game state in static fields: money, gold, XP, city statistics, the list
 * of placed units and the moving vehicles. Amounts are mirrored into DataManager's game-state
 * properties on every change, and restoreVariables reloads them from there. Unit queries walk a
 * cloned snapshot from getUnits, so the live list can change during a walk. The methods that
 * change amounts or lists are synchronized on the class. updateCityStats recomputes totals from
 * the units and persists each changed figure. toHashMap then reads those persisted figures back to
 * build a savegame payload.
 */
package game;

import common.Alert;
import common.F;

import definitions.ExpansionDefinition;
import definitions.LevelDefinition;
import definitions.RewardDefinition;

import drawables.Image;

import engine.Scene;

import gui.LevelUp;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;

import managers.ApiManager;
import managers.DataManager;
import managers.ObjectManager;
import managers.RewardManager;

import objects.Commercial;
import objects.GridObject;
import objects.Icon;
import objects.Residential;
import objects.StaticUnit;

import vehicles.Vehicle;

public class GameState {

	public static final int SPEED = 1;

	/**
	 * Plain mutable flags shared with the rest of the game; only showTiles, showBuildings and
	 * showUpgrades are changed in this class.
	 */
	public static boolean buildRoad = false;
	public static boolean demolish = false;
	public static boolean showTiles = false;
	public static boolean showBuildings = true;
	public static boolean showUpgrades = false;
	/**
	 * Cached values, filled from DataManager on first use or in restoreVariables.
	 */
	private static String userKey = null;
	private static String testGroupName = null;
	private static int dollars = 0;
	private static int xp = 0;
	private static int gold = 0;
	private static int jobs = 0;
	private static int employees = 0;
	private static int roomforpeople = 0;
	private static int tenants = 0;
	private static int population = 0;
	private static int envscore = 0;
	/**
	 * Live unit list; readers get a shallow copy from getUnits, while addUnit, removeUnit and the
	 * clear methods change this list itself.
	 */
	private static ArrayList<StaticUnit> units = new ArrayList<StaticUnit>();
	private static ArrayList<Vehicle> vehicles = new ArrayList<Vehicle>();
	/**
	 * Default starting amounts for a new player whose test group matches none of the listed names.
	 */
	private static final int initDollars = 75000;
	private static final int initGold = 50;

	public static void init() {
		restoreVariables();
	}

	/**
	 * Builds the savegame request from the stored properties rather than the in-memory fields. The
	 * level is recomputed from stored xp, which falls back to 1 when it is missing or cannot be
	 * parsed. The underscore keys are the ones updateCityStats writes.
	 */
	public static HashMap<String, String> toHashMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "savegame");
		map.put("userKey", DataManager.getGameStateProperty("userKey", ""));
		map.put("level", LevelDefinition.getLevelByXP(F.toInt(DataManager.getGameStateProperty("xp", null),1)) + "");
		map.put("dollars", DataManager.getGameStateProperty("dollars", ""));
		map.put("gold", DataManager.getGameStateProperty("gold", ""));
		map.put("xp", DataManager.getGameStateProperty("xp", ""));
		map.put("room", DataManager.getGameStateProperty("_roomforpeople", ""));
		map.put("tenants", DataManager.getGameStateProperty("_tenants", ""));
		map.put("jobs", DataManager.getGameStateProperty("_jobs", ""));
		map.put("employees", DataManager.getGameStateProperty("_employees", ""));
		map.put("envscore", DataManager.getGameStateProperty("_envscore", ""));
		map.put("expansions", ExpansionDefinition.expansionsExexuted() + "");
		map.put("minutesplayed", RewardDefinition.getCurrentValue(RewardDefinition.MINUTES_PLAYED) + "");
		map.put("island", DataManager.getGameStateProperty("_listOfAllObjects", ""));

		return map;
	}

	/**
	 * Sets the timestamp only when none is stored, so calling this repeatedly keeps the first
	 * time. F.getYYYYMMDDHHSS gets 60*60*24*3 = 259200 as its argument.
	 */
	public static void checkWeMissYouTimer() {
		if (DataManager.getGameStateProperty("weMissYou") == null || DataManager.getGameStateProperty("weMissYou").equals("")) {
			DataManager.setGameStateProperty("weMissYou", F.getYYYYMMDDHHSS(60 * 60 * 24 * 3) + "");
		}
	}

	public static void weMissYouIsShown() {
		DataManager.setGameStateProperty("weMissYouIsShown", "1");
	}

	/**
	 * Returns true only when the message has not been marked as shown, a positive timestamp is
	 * stored, and an Alert built from it reports expiry. A missing or unparsable timestamp reads
	 * as 0 and gives false.
	 */
	public static boolean weMissYou() {
		boolean result = false;

		int shownFlag = F.toInt(DataManager.getGameStateProperty("weMissYouIsShown"), 0);

		if (shownFlag != 1) {
			long weMissYou = F.toLong(DataManager.getGameStateProperty("weMissYou"), 0);

			if (weMissYou > 0) {
				Alert a = new Alert(weMissYou);
				result = a.isExpired();
			}
		}

		return result;
	}

	/**
	 * Caches the trimmed group name once one is stored. When none is stored it returns "" without
	 * caching, so every later call reads DataManager again.
	 */
	public static String getTestGroupName() {
		if (testGroupName != null) {
			return testGroupName;
		} else {
			String result = DataManager.getGameStateProperty("test_group", null);
			if (result == null) {
				return "";
			} else {
				testGroupName = result.trim();
				return testGroupName;
			}
		}
	}

	/*
	 * serializes all units, grouped by the file name of their sprite
	 */
	public synchronized static String getObjectsAsSingleString() {
		HashMap<String, ArrayList<String>> temp = new HashMap<String, ArrayList<String>>();

		ArrayList<StaticUnit> objects = GameState.getUnits();

		for (StaticUnit object : objects) {
			String data = "{x:" + object.getX() +",y:"+ object.getY() +",z:"+ object.getZindex() +",s:"+ object.getState() +",m:"+ (object.isMirrored() ? "1" : "0") +"}";

			// Assumes every unit's sprite is an Image; any other sprite type throws
			// ClassCastException here.
			String[] split = ((Image) object.getSprite()).getAssetPath().split("/");
			String key = split[split.length - 1];

			if (!temp.containsKey(key)) {
				temp.put(key, new ArrayList<String>());
			}

			ArrayList<String> list = temp.get(key);
			list.add(data);
		}

		ArrayList<String> result = new ArrayList<String>();
		for (String key : temp.keySet()) {
			ArrayList<String> list = temp.get(key);

			result.add(key + "(" + F.toString(list, ",") + ")");
		}

		return F.toString(result, ",");
	}

	/*
	 * remove all vehicles and units from the world
	 */
	public synchronized static void clear() {
		vehicles.clear();
		units.clear();
	}

	/**
	 * Re-fetches the key when the cached value is null, blank or the literal text "null".
	 * ApiManager.init runs before the stored property is read again. Callers always get lower
	 * case, or null if nothing is stored.
	 */
	public static String getUserKey() {
		if (userKey == null || userKey.trim().equals("") || userKey.trim().equalsIgnoreCase("null")) {
			ApiManager.init();
			userKey = DataManager.getGameStateProperty("userKey", null);
		}
		return (userKey != null ? userKey.toLowerCase() : null);
	}

	public static int getPopulation() {
		return population;
	}

	public static int getRoomForPeople() {
		return roomforpeople;
	}

	public static int getTenants() {
		return tenants;
	}

	public static int getEmployees() {
		return employees;
	}

	public static int getJobs() {
		return jobs;
	}

	public static int getEnvironmentalScore() {
		return envscore;
	}

	/**
	 * Clears the unit list and resets the weMissYou timestamp to "", so checkWeMissYouTimer sets a
	 * fresh one afterwards. A save with zero dollars, gold and XP together is treated as a new
	 * player.
	 */
	public synchronized static void restoreVariables() {
		units = new ArrayList<StaticUnit>();
		userKey = DataManager.getGameStateProperty("userKey", null);
		testGroupName = null;
		DataManager.setGameStateProperty("weMissYou", ""); // start with there
															// was nothing

		dollars = F.toInt(DataManager.getGameStateProperty("dollars", null), 0);
		gold = F.toInt(DataManager.getGameStateProperty("gold", null), 0);
		xp = F.toInt(DataManager.getGameStateProperty("xp", null), 0);

		// this is new user start values
		if (dollars == 0 && gold == 0 && xp == 0) {
			ArrayList<HashMap<String, String>> objects = DataManager.getObjects();
			if (objects.size() == 0) {
				// Default data is seeded only when no objects are stored, so a player who merely
				// went broke keeps their city.
				DataManager.initData();
			}

			// Starting dollars depend on the test group. For example, "4:B" gives 100000 dollars
			// here and 5 gold in the next chain, and an unknown group gives 75000 and 50.
			if (GameState.getTestGroupName().equalsIgnoreCase("1:A")) {
				dollars = 25000;
			} else if (GameState.getTestGroupName().equalsIgnoreCase("1:B")) {
				dollars = 100000;
			} else if (GameState.getTestGroupName().equalsIgnoreCase("1:C")) {
				dollars = 50000;
			} else if (GameState.getTestGroupName().equalsIgnoreCase("4:A")) {
				dollars = 25000;
			} else if (GameState.getTestGroupName().equalsIgnoreCase("4:B")) {
				dollars = 100000;
			} else if (GameState.getTestGroupName().equalsIgnoreCase("4:C")) {
				dollars = 50000;
			} else {
				dollars = initDollars;
			}

			if (GameState.getTestGroupName().equalsIgnoreCase("2:A")) {
				gold = 5;
			} else if (GameState.getTestGroupName().equalsIgnoreCase("2:B")) {
				gold = 20;
			} else if (GameState.getTestGroupName().equalsIgnoreCase("2:C")) {
				gold = 30;
			} else if (GameState.getTestGroupName().equalsIgnoreCase("2:D")) {
				gold = 40;
			} else if (GameState.getTestGroupName().equalsIgnoreCase("2:E")) {
				gold = 50;
			} else if (GameState.getTestGroupName().equalsIgnoreCase("2:F")) {
				// This branch sets dollars, so for group "2:F" it replaces the first chain's
				// amount and leaves gold as loaded.
				dollars = 50000;

			} else if (GameState.getTestGroupName().equalsIgnoreCase("4:A")) {
				gold = 50;
			} else if (GameState.getTestGroupName().equalsIgnoreCase("4:B")) {
				gold = 5;
			} else if (GameState.getTestGroupName().equalsIgnoreCase("4:C")) {
				gold = 10;
			} else {
				gold = initGold;
			}
		}

		// Clamps to non-negative and writes back, so negative amounts left by the subtract methods
		// are zeroed at the next load.
		dollars = Math.max(0, dollars);
		xp = Math.max(0, xp);
		gold = Math.max(0, gold);

		DataManager.setGameStateProperty("dollars", dollars);
		DataManager.setGameStateProperty("xp", xp);
		DataManager.setGameStateProperty("gold", gold);

	}

	/**
	 * Blanks the stored amounts and zeroes the fields before restoreVariables reloads them from
	 * storage.
	 */
	public synchronized static void reset() {
		DataManager.setGameStateProperty("dollars", "");
		DataManager.setGameStateProperty("xp", "");
		DataManager.setGameStateProperty("gold", "");
		dollars = 0;
		xp = 0;
		gold = 0;
		restoreVariables();
	}

	/**
	 * Counts objects with a positive profitTimeStamp and those older than now minus
	 * delayMinutes*60 seconds. For example, delay 5 looks 300 seconds back. The result is true
	 * only when at least two such objects exist and every one of them is past that point.
	 */
	public static synchronized boolean allProfitIsCollectable(int delayMinutes) {
		long now = F.getYYYYMMDDHHSS();
		long timeInPast = F.reduceSeconds(now, delayMinutes * 60);
		int total = 0;
		int collectable = 0;
		long timeStamp;
		ArrayList<HashMap<String, String>> objects = DataManager.getObjects();
		for (HashMap<String, String> map : objects) {
			timeStamp = F.toLong(map.get("profitTimeStamp"), 0);

			if (timeStamp > 0) {
				total++;
			}

			if (timeStamp > 0 && timeStamp < timeInPast) {
				collectable++;
			}
		}

		return total > 1 && total == collectable;
	}

	/**
	 * Flips the upgrade flag, then relabels only active buildings that are not roads, community or
	 * decoration objects. Turning it off empties the icon. Turning it on shows LEVEL0 to LEVEL5,
	 * and any other upgrade level leaves the icon unchanged.
	 */
	public static void toggleUpgradeLabels() {
		showUpgrades = !showUpgrades;
		ArrayList<StaticUnit> list = getUnits();
		StaticUnit object;
		int len = list.size();
		int i;
		for (i = 0; i < len; i++) {
			object = list.get(i);
			if (!object.isRoad() && !ObjectManager.isCommunity(object.getKey()) && !ObjectManager.isDecoration(object.getKey())) {
				if (object.getState() == StaticUnit.STATE_ACTIVE) { // set the hearth icon forced
					if (!showUpgrades) { // toggle hearths for all base objects
						object.setIconType(Icon.Type.EMPTY);
					} else {
						if (object.getCurrentUpgradeLevel() == 0) {
							object.setIconType(Icon.Type.LEVEL0);
						} else if (object.getCurrentUpgradeLevel() == 1) {
							object.setIconType(Icon.Type.LEVEL1);
						} else if (object.getCurrentUpgradeLevel() == 2) {
							object.setIconType(Icon.Type.LEVEL2);
						} else if (object.getCurrentUpgradeLevel() == 3) {
							object.setIconType(Icon.Type.LEVEL3);
						} else if (object.getCurrentUpgradeLevel() == 4) {
							object.setIconType(Icon.Type.LEVEL4);
						} else if (object.getCurrentUpgradeLevel() == 5) {
							object.setIconType(Icon.Type.LEVEL5);
						}

					}
				}
			}
		}
	}

	/**
	 * Roads stay visible whatever the flag is, and dragged units are skipped, so an object being
	 * placed does not vanish. Vehicles always follow the flag.
	 */
	public static void toggleBuildings() {
		showBuildings = !showBuildings;
		ArrayList<StaticUnit> list = getUnits();
		StaticUnit object;
		int len = list.size();
		int i;
		for (i = 0; i < len; i++) {
			object = list.get(i);
			if (!object.isRoad() && object.getState() != StaticUnit.STATE_DRAGGING) {
				object.setVisible(showBuildings);
			}
		}

		len = vehicles.size();
		for (i = 0; i < len; i++) {
			vehicles.get(i).setVisible(showBuildings);
		}
	}

	/**
	 * Returns the first visible dragged unit in list order, or null when none is dragged.
	 */
	public static StaticUnit getDraggingObject() {
		ArrayList<StaticUnit> dragging = getDraggingObjects();
		StaticUnit result = null;
		if (dragging != null && dragging.size() != 0) {
			result = dragging.get(0);
		}
		dragging.clear();
		return result;
	}

	/**
	 * Null entries and invisible units are ignored. If the walk throws, the error is logged and
	 * the units collected so far are returned.
	 */
	public static ArrayList<StaticUnit> getDraggingObjects() {
		ArrayList<StaticUnit> dragging = new ArrayList<StaticUnit>();
		try {
			ArrayList<StaticUnit> list = getUnits();
			StaticUnit object;
			int len = list.size();
			int i;
			for (i = 0; i < len; i++) {
				object = list.get(i);
				if (object != null && object.isVisible() && object.getState() == StaticUnit.STATE_DRAGGING) {
					dragging.add(object);
				}
			}
		} catch (Exception e) {
			// prevent a crash
			F.debug(e);
		}
		return dragging;
	}

	/*
	 * if we get a concurrent modification error here, we know how to resolve
	 * it. This should prevent them from occurring, no matter what.
	 */
	public synchronized static void releaseDraggedObjects() {
		showTiles = false;
		try {
			ArrayList<StaticUnit> list = getUnits();
			StaticUnit object;
			int len = list.size();
			int i;

			for (i = 0; i < len; i++) {
				object = list.get(i);
				if (object.getState() == StaticUnit.STATE_DRAGGING) {
					if (object.getOldLocation() != null) {
						object.putBack();
					} else {
						removeUnit(object);
					}
				}
			}

		} catch (ConcurrentModificationException e) {
			// solve it by reloading this method
			releaseDraggedObjects();
		}
	}

	/**
	 * Units that are building, demolishing, dragged, or have options disabled are not counted.
	 * Population is the larger of employees and tenants: 30 employees and 45 tenants give 45.
	 */
	public synchronized static void updateCityStats() {
		int job_counter = 0;
		int employee_counter = 0;

		try {
			int room_counter = 0;
			int tenant_counter = 0;
			int env_counter = 0;
			Object object;

			ArrayList<StaticUnit> list = getUnits();

			StaticUnit o;
			int pop_counter = 0;
			int len = list.size();
			int i;
			for (i = 0; i < len; i++) {
				object = list.get(i);

				if (object != null && ((StaticUnit) object).getState() != StaticUnit.STATE_BUILDING && ((StaticUnit) object).getState() != StaticUnit.STATE_DEMOLISHING && ((StaticUnit) object).getState() != StaticUnit.STATE_DRAGGING) { // skip units in states 2, 5 and 1 (dragging)
					if (!((StaticUnit) object).disableOptions()) {
						o = (StaticUnit) object;
						if (o instanceof Commercial) {
							job_counter += ((Commercial) o).getJobs();
							employee_counter += ((Commercial) o).getCurrentEmployees();
						} else if (o instanceof Residential) {
							room_counter += ((Residential) o).getRoomForPeople();
							tenant_counter += ((Residential) o).getCurrentTenants();
						}

						if (object instanceof GridObject){
							if(((GridObject) object).getEnvironmentalPoints() > 0){
								if(((GridObject) object).hasRoad() || !((GridObject) object).checkForRoad()){
									// Environmental points count when the object has a road, or
									// when checkForRoad returns false.
									env_counter += ((GridObject) object).getEnvironmentalPoints();
								}
							}
						}
					}
				}

			}

			pop_counter = Math.max(employee_counter, tenant_counter);

			// Reward hooks compare against the previous stored values, so they must run before the
			// fields are overwritten below.
			if (pop_counter != GameState.population) {

				RewardManager.populationUpdated(pop_counter);
			}

			if (employee_counter != GameState.employees) {
				RewardManager.employeesUpdated(employee_counter);
			}

			if (job_counter != GameState.jobs) {
				GameState.jobs = job_counter;
				DataManager.setGameStateProperty("_jobs", GameState.jobs + "");
			}

			if (GameState.employees != employee_counter) {
				GameState.employees = employee_counter;
				DataManager.setGameStateProperty("_employees", GameState.employees + "");
			}

			if (GameState.roomforpeople != room_counter) {
				GameState.roomforpeople = room_counter;
				DataManager.setGameStateProperty("_roomforpeople", GameState.roomforpeople + "");
			}

			if (GameState.tenants != tenant_counter) {
				GameState.tenants = tenant_counter;
				DataManager.setGameStateProperty("_tenants", GameState.tenants + "");
			}

			// envscore
			if (GameState.envscore != env_counter) {
				GameState.envscore = env_counter;
				DataManager.setGameStateProperty("_envscore", GameState.envscore + "");
			}

			
			if (GameState.population != pop_counter) {
				GameState.population = pop_counter;
				DataManager.setGameStateProperty("_population", GameState.population + "");
			}
		} catch (Exception e) {
			F.debug(e);
		}
	}

	public static int getLevel() {
		return LevelDefinition.getLevelByXP(xp);
	}

	/**
	 * Percent of the way from this level's XP to the next one, using integer division. With
	 * thresholds of 1000 and 1500 XP, 1250 XP gives (250*100)/500 = 50. At LevelDefinition.MAX it
	 * returns 100 and never builds a divisor.
	 */
	public static int getLevelProgress() {
		int level = getLevel();
		LevelDefinition nextLevel = new LevelDefinition(level + 1);
		LevelDefinition thisLevel = new LevelDefinition(level);
		return level == LevelDefinition.MAX ? 100 : ((xp - thisLevel.getXP()) * 100) / (nextLevel.getXP() - thisLevel.getXP());
	}

	public static String getLevelProgressAsString() {
		int index = GameState.getLevel();
		LevelDefinition nextLevel = new LevelDefinition(index + 1);
		LevelDefinition thisLevel = new LevelDefinition(index);
		return LevelDefinition.getLevelByXP(xp) == LevelDefinition.MAX ? "maximum reached" : F.numberFormat((xp - thisLevel.getXP()), false) + " / " + F.numberFormat((nextLevel.getXP() - thisLevel.getXP()), false);
	}

	/**
	 * Units under construction are counted, but dragged and demolishing ones are not.
	 */
	public static int countFacilities(String key) {
		StaticUnit object;
		int amount = 0;
		ArrayList<StaticUnit> list = getUnits();
		int len = list.size();
		int i;
		for (i = 0; i < len; i++) {
			object = list.get(i);
			if (object.getKey().equals(key) && object.getState() != StaticUnit.STATE_DRAGGING && object.getState() != StaticUnit.STATE_DEMOLISHING) {
				amount++;
			}
		}
		return amount;
	}

	public static int getAmountCash() {
		return dollars;
	}

	public static int getAmountXP() {
		return xp;
	}

	public static int getAmountGold() {
		return gold;
	}

	/**
	 * Returns a shallow copy, so callers may iterate while units are added or removed, but the
	 * StaticUnit objects are shared.
	 */
	public static ArrayList<StaticUnit> getUnits() {
		if (units == null) {
			return new ArrayList<StaticUnit>();
		}
		return (ArrayList<StaticUnit>) units.clone();
	}

	/**
	 * Persists the new total and then notifies RewardManager. The amount is not checked, so a
	 * negative value subtracts.
	 */
	public synchronized static void addCash(int amount) {
		dollars += amount;
		DataManager.setGameStateProperty("dollars", dollars);

		RewardManager.dollarsAdded();
	}

	public synchronized static void addGold(int amount) {
		gold += amount;
		DataManager.setGameStateProperty("gold", gold);
	}

	/**
	 * XP is capped at LevelDefinition.getMaxXP(). One LevelUp notice is queued for each level
	 * crossed, so going from level 3 to 5 queues 4 and then 5.
	 */
	public synchronized static void addXP(int amount) {
		int previousLevel = getLevel();
		xp += amount;
		xp = Math.min(xp, LevelDefinition.getMaxXP());
		DataManager.setGameStateProperty("xp", xp);
		int currentLevel = getLevel();
		// one level-up notice for every level gained
		for (int level = previousLevel + 1; level <= currentLevel; level++) {
			LevelUp.add(level);
		}

	}

	/**
	 * The subtract methods do not clamp, so amounts can go below zero until restoreVariables
	 * clamps them.
	 */
	public synchronized static void substractCash(int amount) {
		dollars -= amount;
		DataManager.setGameStateProperty("dollars", dollars);
	}

	public synchronized static void substractGold(int amount) {
		gold -= amount;
		DataManager.setGameStateProperty("gold", gold);
	}

	public synchronized static void substractXP(int amount) {
		xp -= amount;
		DataManager.setGameStateProperty("xp", xp);
	}

	public synchronized static void addVehicle(Vehicle vehicle) {
		vehicles.add(vehicle);
	}

	/**
	 * Copies the list first because removeVehicle changes vehicles, which would break a for-each
	 * loop over the list itself. Each vehicle is also taken out of the Scene.
	 */
	public synchronized static void removeAllVehicles() {
		if (vehicles != null) {
			ArrayList<Vehicle> copy = new ArrayList<Vehicle>();
			for (Vehicle vehicle : vehicles) {
				copy.add(vehicle);
			}
			for (Vehicle vehicle : copy) {
				removeVehicle(vehicle);
			}
			copy.clear();
		}
	}

	public synchronized static void removeVehicle(Vehicle vehicle) {
		vehicles.remove(vehicle);
		Scene.remove(vehicle);
	}

	public synchronized static int countVehicles() {
		return vehicles.size();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public synchronized static ArrayList<Vehicle> getVehicles() {
		return vehicles;
	}

	public synchronized static void addUnit(StaticUnit unit) {
		addUnit(unit, true);
	}

	/**
	 * With releaseOthers, any unit still being dragged is put back or removed before the new unit
	 * enters the list and the Scene.
	 */
	public synchronized static void addUnit(StaticUnit unit, boolean releaseOthers) {
		if (releaseOthers) {
			GameState.releaseDraggedObjects();
		}
		units.add(unit);
		Scene.add(unit);
	}

	/**
	 * Frees every grid tile in the unit's footprint. A unit at grid 4,6 with size 2 by 3 clears x
	 * 4 to 5 and y 6 to 8. Units without grid coordinates only leave the list and the Scene.
	 */
	public synchronized static void removeUnit(StaticUnit object) {
		object.setIconType(Icon.Type.EMPTY);
		units.remove(object);

		int blocksX = object.getBlocksSizeX();
		int blocksY = object.getBlocksSizeY();

		if (object.getGridX() != null && object.getGridY() != null) {
			for (int i = object.getGridX(); i < object.getGridX() + blocksX; i++) {
				for (int j = object.getGridY(); j < object.getGridY() + blocksY; j++) {
					if (Grid.getTile(i, j) != null) {
						Grid.getTile(i, j).removeObject();
					}
				}
			}
		}
		Scene.remove(object);
	}

	/**
	 * Swaps in a fresh empty list. The Scene, the grid tiles and the vehicles are not touched
	 * here.
	 */
	public synchronized static void removeAllObjects() {
		units = new ArrayList<StaticUnit>();
	}
}
