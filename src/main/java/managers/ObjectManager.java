/*
 * Sorts object keys into categories by searching GridObject's key lists, builds image paths and
 * bitmaps for those keys, formats a construction-details text from ObjectDefinition properties,
 * and turns saved string maps back into grid objects and back again. On load, loadFromDb checks
 * the anchor tile and normalises the state, then getObject picks a factory by key. The factory
 * sets fields, and initGridObject restores mirroring and the running timer. Last, addToGame
 * registers the unit in GameState and places it on every tile it covers. getObjectProperties
 * writes the same map keys that this loading path reads.
 */
package managers;

import android.graphics.Bitmap;

import common.Alert;
import common.F;

import definitions.ObjectDefinition;

import engine.Scene;
import engine.Tile;

import game.Game;
import game.GameState;
import game.Grid;

import gui.WareHouse;

import java.util.HashMap;

import objects.Commercial;
import objects.Environmental;
import objects.GridObject;
import objects.Port;
import objects.Residential;
import objects.Road;
import objects.StaticUnit;

/**
 * Keeps no state of its own: every member is static and works on shared data from
 * ObjectDefinition, GameState, Grid, WareHouse and Game.instance.
 */
public class ObjectManager{
	//////////////////////////////////////////////////////////////////////////
	/////////////////////// Object types /////////////////////////////////////
	////////////////////////////////////////////////////////////////////////
	public static boolean isResidential(String objectKey){
		// Linear, case-insensitive scan of the residential key list; a null key matches nothing,
		// because equalsIgnoreCase(null) is false. The four checks below work the same way on
		// their own lists.
		for(int i=0;i<GridObject.RESIDENTIAL.length;i++)
			if(GridObject.RESIDENTIAL[i].equalsIgnoreCase(objectKey))return true;
		return false;
	}
	public static boolean isCommercial(String objectKey){
		for(int i=0;i<GridObject.COMMERCIAL.length;i++)
			if(GridObject.COMMERCIAL[i].equalsIgnoreCase(objectKey))return true;
		return false;
	}
	public static boolean isCommunity(String objectKey){
		for(int i=0;i<GridObject.COMMUNITY.length;i++)
			if(GridObject.COMMUNITY[i].equalsIgnoreCase(objectKey))return true;
		return false;
	}
	public static boolean isSpecial(String objectKey){
		for(int i=0;i<GridObject.SPECIAL.length;i++)
			if(GridObject.SPECIAL[i].equalsIgnoreCase(objectKey))return true;
		return false;
	}
	public static boolean isDecoration(String objectKey){
		for(int i=0;i<GridObject.DECORATION.length;i++)
			if(GridObject.DECORATION[i].equalsIgnoreCase(objectKey))return true;
		return false;
	}
	/**
	 * A key exists only if at least one of the five category lists holds it; an unknown key makes
	 * all five scans fail and gives false.
	 */
	public static boolean exists(String objectKey){
		return isResidential(objectKey) 
				|| isCommercial(objectKey)
				|| isCommunity(objectKey) 
				|| isSpecial(objectKey) 
				|| isDecoration(objectKey);
	}
	public static String getName(String objectKey){
		return ObjectDefinition.getProperty(objectKey,"name");
	}
	//////////////////////////////////////////////////////////////////////////
	/////////////////////// Graphics ///////////////////////////////////////
	////////////////////////////////////////////////////////////////////////
	public static String getImageFileName(String objectKey,Integer level,boolean preview,boolean gray){
		// Categories are tested in the order residential, commercial, community, decoration, so a
		// key in more than one list takes the first match's folder. Special and unknown keys keep
		// the empty directory and resolve to "images/<key>.png".
		String directory = "";
		if(isResidential(objectKey)) {
			if(preview)
				directory = "small/preview_residential_";
			else
				directory = "residential/";	
		}else if(isCommercial(objectKey)) {
			if(preview)
				directory = "small/preview_commercial_";
			else
				directory = "commercial/";
		}else if(isCommunity(objectKey)) {
			if(preview)
				directory = "small/preview_community_";
			else
				directory = "community/";
		}else if(isDecoration(objectKey)){
			if(preview)
				directory = "small/preview_decoration_";
			else
				directory = "decoration/";
		}
		// The gray suffix goes before the extension; for example residential key "house" as a gray
		// preview gives "images/small/preview_residential_house_gray.png".
		return "images/"+directory+objectKey+(gray?"_gray":"")+".png";
	}
	public static String getImageFileName(String objectKey){
		return getImageFileName(objectKey,null,false,false);
	}
	public static String getImageFileName(String objectKey,int level){
		// Level 0 is passed on as null, so it behaves like the overload without a level; other
		// levels are boxed as they are.
		return getImageFileName(objectKey,level==0?null:level,false,false);
	}
	public static String getGrayImageFileName(String objectKey){
		return getImageFileName(objectKey,null,false,true);
	}
	public static String getGrayImageFileName(String objectKey,int level){
		return getImageFileName(objectKey,level==0?null:level,false,true);
	}
	public static String getPreviewImageFileName(String objectKey){
		return getImageFileName(objectKey,null,true,false);
	}
	public static String getPreviewImageFileName(String objectKey,int level){
		return getImageFileName(objectKey,level==0?null:level,true,false);
	}
	public static String getGrayPreviewImageFileName(String objectKey){
		return getImageFileName(objectKey,null,true,true);
	}
	public static String getGrayPreviewImageFileName(String objectKey,int level){
		return getImageFileName(objectKey,level==0?null:level,true,true);
	}
	public static Bitmap getAlphaBitmapUnscaled(String objectKey, int level){
		// Every bitmap helper turns the key into a path with the matching name builder and loads
		// it through ResourceManager with Game.instance as context, so Game.instance must be set
		// before any of them is called.
		return ResourceManager.getAlphaBitmapUnscaled(Game.instance, getImageFileName(objectKey,level));
	}
	public static Bitmap getBitmapUnscaled(String objectKey, int level){
		return ResourceManager.getBitmapUnscaled(Game.instance, getImageFileName(objectKey,level));
	}
	public static Bitmap getBitmap(String objectKey){
		return ResourceManager.getBitmap(Game.instance, getImageFileName(objectKey));
	}
	public static Bitmap getBitmap(String objectKey, int level){
		return ResourceManager.getBitmap(Game.instance, getImageFileName(objectKey,level));
	}
	public static Bitmap getGrayBitmap(String objectKey){
		return ResourceManager.getBitmap(Game.instance, getGrayImageFileName(objectKey));
	}
	public static Bitmap getGrayBitmap(String objectKey, int level){
		return ResourceManager.getBitmap(Game.instance, getGrayImageFileName(objectKey,level));
	}
	public static Bitmap getPreviewBitmap(String objectKey){
		return ResourceManager.getBitmap(Game.instance, getPreviewImageFileName(objectKey));
	}
	public static Bitmap getPreviewBitmap(String objectKey, int level){
		return ResourceManager.getBitmap(Game.instance, getPreviewImageFileName(objectKey,level));
	}
	public static Bitmap getGrayPreviewBitmap(String objectKey){
		return ResourceManager.getBitmap(Game.instance, getGrayPreviewImageFileName(objectKey));
	}
	public static Bitmap getGrayPreviewBitmap(String objectKey, int level){
		return ResourceManager.getBitmap(Game.instance, getGrayPreviewImageFileName(objectKey,level));
	}
	//////////////////////////////////////////////////////////////////////////
	/////////////////////// Details /////////////////////////////////////
	////////////////////////////////////////////////////////////////////////
	public static Tile.Type getTileType(String objectKey){
		// LAND is the default when the "surface" property is missing or holds any word other than
		// water, beach or shore (matched ignoring case).
		Tile.Type ttype = Tile.Type.LAND;
		String type = ObjectDefinition.getProperty(objectKey, "surface");
		if(type != null){
			if(type.equalsIgnoreCase("water"))
				ttype = Tile.Type.WATER;
			else if(type.equalsIgnoreCase("beach"))
				ttype = Tile.Type.BEACH;
			else if(type.equalsIgnoreCase("shore"))
				ttype = Tile.Type.SHORE;
		}
		return ttype;
	}
	public static boolean isLocked(String objectKey){
		// Locked only while both conditions hold: the unlock level is above the player's level,
		// and the stored "<key>_unlocked" flag is still "0" (which is also its value when absent).
		// For example, unlockLevel 10 at player level 7 is locked, unless the flag was saved as
		// "1".
		return F.toInt(ObjectDefinition.getProperty(objectKey,"unlockLevel"), 0) > GameState.getLevel()
				&& DataManager.getGameStateProperty(objectKey+"_unlocked","0").equals("0");
	}
	public static int getUnlockLevel(String objectKey){
		return F.toInt(ObjectDefinition.getProperty(objectKey,"unlockLevel"), 0);
	}
	public static int getGoldCostWhenMaximumReached(String objectKey){
		// Integer arithmetic, multiply first: unlockLevel 12 gives 24/5 = 4, plus 2 = 6 gold; a
		// missing unlock level gives 2 gold.
		return F.toInt(ObjectDefinition.getProperty(objectKey,"unlockLevel"), 0)*2/5 + 2;
	}
	public static boolean maximumFacilitiesReached(String objectKey){
		int goldcost 		= F.toInt(ObjectDefinition.getProperty(objectKey,"constructionGold"), 0);
		// A positive construction gold price exempts the object from the facility limit entirely.
		if(goldcost > 0){ // there are no limitations because player uses gold
			return false;
		}else{
			// A maxFacilities of 0 or missing means no limit. Otherwise the count covers units on
			// the map plus units stored in the warehouse; for example, a maximum of 3 with 2
			// placed and 1 stored is already reached.
			int maximum 		= F.toInt(ObjectDefinition.getProperty(objectKey,"maxFacilities"), 0);
			int alreadyBuild	= GameState.countFacilities(objectKey) + WareHouse.countFacilities(objectKey);
			// check if user reach maximum number of facility
			return maximum != 0 && alreadyBuild >= maximum;
		}
	}
	public static boolean isNew(String objectKey){
		return ApiManager.isNewBuilding(objectKey);
	}
	public static String getConstructionDetails(String objectKey){
		// total costs
		int cd 				= F.toInt(ObjectDefinition.getProperty(objectKey,"constructionDollars"), 0);
		int cg 				= F.toInt(ObjectDefinition.getProperty(objectKey,"constructionGold"), 0);
		int cxp				= F.toInt(ObjectDefinition.getProperty(objectKey,"constructionXP"), 0);
		int ctime			= F.toInt(ObjectDefinition.getProperty(objectKey,"constructionTime"),0);
		int max				= F.toInt(ObjectDefinition.getProperty(objectKey,"maxFacilities"),0);
		int tenants			= F.toInt(ObjectDefinition.getProperty(objectKey,"maxTenants"), 0);
		int blocksX			= F.toInt(ObjectDefinition.getProperty(objectKey,"blocksX"), 0);
		int blocksY			= F.toInt(ObjectDefinition.getProperty(objectKey,"blocksY"), 0);
		int level			= F.toInt(ObjectDefinition.getProperty(objectKey,"unlockLevel"),0);
		int env 			= F.toInt(ObjectDefinition.getProperty(objectKey,"envPoints"),0);
		// profits
		int pd 				= F.toInt(ObjectDefinition.getProperty(objectKey,"profitDollars"), 0);
		int pg 				= F.toInt(ObjectDefinition.getProperty(objectKey,"profitGold"), 0);
		int ptime			= F.toInt(ObjectDefinition.getProperty(objectKey,"profitTime"),0);
		int jobs			= F.toInt(ObjectDefinition.getProperty(objectKey,"maxEmployees"),0);
			
		// Once the limit is reached the dollar price is dropped and replaced by the gold fee. For
		// example, unlockLevel 12 shows "Price: 6 gold" whatever constructionDollars holds.
		if(maximumFacilitiesReached(objectKey)){
			cd = 0;
			cg = getGoldCostWhenMaximumReached(objectKey);
		}
		// When both dollars and gold are 0, price stays empty and the text shows "Price: " with
		// nothing after it; profit below follows the same pattern.
		String price = "";
		if(cd > 0 && cg > 0)
			price = "$"+F.numberFormat(cd,false) + " + " + F.numberFormat(cg,false)+" gold";
		else if(cd > 0)
			price = "$"+F.numberFormat(cd,false);
		else if(cg > 0)
			price = F.numberFormat(cg,false)+" gold";
		
		String profit = "";
		if(pd > 0 && pg > 0)
			profit = "$"+F.numberFormat(pd,false) + " + " + F.numberFormat(pg,false)+" gold";
		else if(pd > 0)
			profit = "$"+F.numberFormat(pd,false);
		else if(pg > 0)
			profit = F.numberFormat(pg,false)+" gold";
			
		String extra = "";
		// Only one of these messages appears, in priority order: locked, limit reached, limit
		// exists.
		if(isLocked(objectKey))
			extra = "\nYou will have access on level " +level;
		else if(maximumFacilitiesReached(objectKey))
			extra = "\nYou have to pay with gold because you already built "+max+" facilities";
		else if(max > 0)
			extra = "\nThe maximum number of facilities: "+max;
			
		// A surface note is appended after the limit message; LAND adds nothing.
		if(getTileType(objectKey) == Tile.Type.BEACH)
			extra += "\nMust be placed on BEACH";
		else if(getTileType(objectKey) == Tile.Type.SHORE)
			extra += "\nMust be placed on SHORE";
		else if(getTileType(objectKey) == Tile.Type.WATER)
			extra += "\nMust be placed on WATER";
			
		// Residential objects list people, commercial objects list profit per cycle and jobs, and
		// every other kind falls through to the final layout.
		if(isResidential(objectKey))
			return "Price: "+price+"\n" 
				 + "People: "+tenants+"\n" 
				 + "Size: "+blocksX+"x"+blocksY+"\n" 
				 + "Experience: "+cxp+" XP\n"
				 + "Construction time: "+F.timeFormat(ctime)+extra;	
		else if(isCommercial(objectKey))
			return "Price: "+price+"\n" 
				 + "Profit: "+profit+" within " + F.timeFormat(ptime) + "\n"
				 + "Jobs: "+jobs+"\n"
				 + "Size: "+blocksX+"x"+blocksY+"\n" 
				 + "Experience: "+cxp+" XP\n"
				 + "Construction time: "+F.timeFormat(ctime)+extra;	
		// The final layout omits the happiness, experience and construction-time lines when their
		// value is 0. The time line has no trailing newline because every extra message begins
		// with its own.
		return "Price: "+price+"\n"
			 + (env>0?"Happiness: "+env+"\n":"")
			 + "Size: "+blocksX+"x"+blocksY+"\n"
			 + (cxp>0?"Experience: "+cxp+" XP\n":"")
			 + (ctime>0?"Construction time: "+F.timeFormat(ctime):"")
			 + extra;
	}
	// Build objects from stored properties
	// States: 2 construction, 3 operational, 4 upgrade, 5 demolish
	private static synchronized Residential getResidentialObject(int state,HashMap<String,String> data){
		// The state is given to the constructor and set again before initGridObject, which picks
		// the timer to restore from getState; initGridObject must run after setState.
		Residential building = new Residential(F.toInt(data.get("id"),0),data.get("key"),state);
		building.setCoordinates(F.toInt(data.get("gridX"),0),F.toInt(data.get("gridY"),0));
		building.setCurrentUpgradeLevel(F.toInt(data.get("currentLevel"),0));
		building.setCurrentTenants(F.toInt(data.get("currentTenants"),0));
		building.setState(state);
		initGridObject(building,data);
		// if building is under construction and construction time has expired
		if(building.getState() == StaticUnit.STATE_BUILDING && building.checkConstruction()){
			// set current number of tenants to half of possible number of tenants
			building.setCurrentTenants((int)Math.floor(building.getRoomForPeople())/2);
			// check for homeless
			building.checkTenants();
			// change state to fully operational
			building.setState(StaticUnit.STATE_ACTIVE);
		}else if(building.getState() == StaticUnit.STATE_UPGRADING && building.checkUpgrade()){
			// check for homeless
			building.checkTenants();
			// change state to fully operational
			building.setState(StaticUnit.STATE_ACTIVE);
		}
		return building;
	}
	/**
	 * A "port" key (any case) yields the Port subclass; data must hold a non-null "key", because
	 * getObject already dereferences it.
	 */
	private static synchronized Commercial getCommercialObject(int state,HashMap<String,String> data){
		Commercial building;
		if(data.get("key").equalsIgnoreCase("port")){
			building = new Port(F.toInt(data.get("id"),0),state);
		}else{
			building = new Commercial(F.toInt(data.get("id"),0),data.get("key"),state);
		}
		building.setCoordinates(F.toInt(data.get("gridX"),0),F.toInt(data.get("gridY"),0));
		building.setCurrentUpgradeLevel(F.toInt(data.get("currentLevel"),0));
		building.setCurrentEmployees(F.toInt(data.get("currentEmployees"),0));
		building.setState(state);
		initGridObject(building,data);
		// Holds how long the building has been idle since its construction or upgrade expired, so
		// the first profit cycle is shortened by that gap instead of restarting in full.
		long reduceProfitTimeSeconds = 0;
		// if building is under construction and construction time has expired
		if(building.getState() == StaticUnit.STATE_BUILDING && building.checkConstruction()){
			// reduce profit timer by waiting time
			long constructionTimeStamp	= F.toLong(data.get("constructionTimeStamp"),0);
			// The gap is what F.getSecondsDiff reports between the stored construction expiry and
			// the current YYYYMMDDHHSS time. For example, 600 s against a 3600 s profit time
			// leaves a relative expiry of 3000 s.
			reduceProfitTimeSeconds = F.getSecondsDiff(constructionTimeStamp,F.getYYYYMMDDHHSS());
			// set current number of employees to half of possible number of employees
			building.setCurrentEmployees((int)Math.floor(building.getJobs())/2);
			// change state to fully operational
			building.setState(StaticUnit.STATE_ACTIVE);
		}else if(building.getState() == StaticUnit.STATE_UPGRADING && building.checkUpgrade()){
			// reduce profit timer by waiting time
			long upgradeTimeStamp = F.toLong(data.get("upgradeTimeStamp"),0);
			reduceProfitTimeSeconds = F.getSecondsDiff(upgradeTimeStamp,F.getYYYYMMDDHHSS());
			// change state to fully operational
			building.setState(StaticUnit.STATE_ACTIVE);
		}
		// if state operational, start timer
		if(building.getState() == StaticUnit.STATE_ACTIVE){
			// A saved profit expiry is resumed, shifted earlier by the idle gap; without one, a
			// fresh cycle of getProfitTime minus the gap starts now.
			if(F.toLong(data.get("profitTimeStamp"),0) > 0)
				building.setProfitTimer(new Alert(
						F.toLong(data.get("profitTimeStamp"),0)-reduceProfitTimeSeconds
				));
			else
				building.setProfitTimer(Alert.setRelativeExpiration(
						building.getProfitTime()-reduceProfitTimeSeconds
				));
		}
		return building;
	}
	/**
	 * Environmental objects get no occupancy or completion handling here: only identity, position,
	 * level, mirroring and timers are restored.
	 */
	private static synchronized Environmental getEnvironmentalObject(int state,HashMap<String,String> data){
		Environmental building = new Environmental(F.toInt(data.get("id"),0),data.get("key"),state);
		building.setCoordinates(F.toInt(data.get("gridX"),0),F.toInt(data.get("gridY"),0));
		building.setCurrentUpgradeLevel(F.toInt(data.get("currentLevel"),0));
		building.setState(state);
		initGridObject(building,data);
		return building;
	}
	/**
	 * Restores mirroring, then at most one timer matching the current state. A stored expiry above
	 * 0 is resumed as an absolute Alert; a missing or 0 value starts a full-length timer from now.
	 * Other states start no timer.
	 */
	public static synchronized void initGridObject(GridObject building,HashMap<String,String> data){
		// mirror building
		if(F.toInt(data.get("mirrored"),0) == 1)
			building.mirror();
		// start up timer if state is construction, upgrade or demolish
		if(building.getState() == StaticUnit.STATE_BUILDING){
			if(F.toLong(data.get("constructionTimeStamp"),0) > 0)
				building.setConstructionTimer(new Alert(
						F.toLong(data.get("constructionTimeStamp"),0)
				));
			else
				building.setConstructionTimer(Alert.setRelativeExpiration(
						building.getConstructionTime()
				));
		}else if(building.getState() == StaticUnit.STATE_UPGRADING){
			if(F.toLong(data.get("upgradeTimeStamp"),0) > 0)
				building.setUpgradeTimer(new Alert(
					F.toLong(data.get("upgradeTimeStamp"),0)
				));
			else
				building.setUpgradeTimer(Alert.setRelativeExpiration(
					building.getUpgradeTime()
				));
		}else if(building.getState() == StaticUnit.STATE_DEMOLISHING){
			if(F.toLong(data.get("demolishTimeStamp"),0) > 0)
				building.setDemolishTimer(new Alert(
						F.toLong(data.get("demolishTimeStamp"),0)
				));
			else
				building.setDemolishTimer(Alert.setRelativeExpiration(
					building.getDemolishTime()
				));
		}
	}
	/**
	 * A road keeps only its id and grid position; state, level, mirroring and timers in data are
	 * not applied.
	 */
	public static synchronized Road getRoad(HashMap<String,String> data){
		Road road = new Road(F.toInt(data.get("id"),0));
		road.setCoordinates(F.toInt(data.get("gridX"),0),F.toInt(data.get("gridY"),0));
		return road;
	}
	/**
	 * Add building to game state and place it on its grid tiles,
	 * or remove it from the scene if its tile is missing or its location is invalid
	 */
	public static synchronized void addToGame(StaticUnit building){
		// An invalid location is only logged here; the decision is made by the check below.
		if(!building.isValidLocation())
			F.debug(building.getName()+": !isValidLocation");
		// Only the anchor tile must exist. The unit then covers blocksX by blocksY tiles from the
		// anchor, skipping missing ones; for example, a 2x3 unit at (5,7) covers x 5 to 6 and y 7
		// to 9. Otherwise it is taken off the scene and never joins GameState.
		if(Grid.getTile(building.getGridX(),building.getGridY()) != null && building.isValidLocation()){
			GameState.addUnit(building);
			for(int x=building.getGridX();x<building.getGridX()+building.getBlocksSizeX();x++)
				for(int y=building.getGridY();y<building.getGridY()+building.getBlocksSizeY();y++)
					if(Grid.getTile(x,y) != null)
						Grid.getTile(x,y).placeObject(building);
		}else
			Scene.remove(building);
	}
	public static StaticUnit getObject(int state,HashMap<String,String> data){
		// The "road" prefix is matched with case and before the category lists. Every key that is
		// neither road, residential nor commercial, including community, special, decoration and
		// unknown keys, becomes an Environmental.
		if(data.get("key").startsWith("road"))
			return getRoad(data);
		else if(isResidential(data.get("key")))
			return getResidentialObject(state,data);
		else if(isCommercial(data.get("key")))
			return getCommercialObject(state,data);
		return getEnvironmentalObject(state,data);
	}
	public static synchronized void loadFromDb(HashMap<String,String> data){
		// A row is skipped when its anchor tile is missing or already holds an object, so of two
		// saved rows with the same anchor only the first loads.
		Tile tile = Grid.getTile(F.toInt(data.get("gridX"),0),F.toInt(data.get("gridY"),0));
		if(tile != null && tile.getObject() == null){
			if(data.get("key") != null){
				// state 1 is loaded as fully operational
				int state = F.toInt(data.get("state"),StaticUnit.STATE_ACTIVE);
				if(state == StaticUnit.STATE_DRAGGING)
					state = StaticUnit.STATE_ACTIVE;
				// load object data and add to screen
				addToGame(getObject(state,data));
			}
		}
	}
	/**
	 * Writes the keys the loader reads. Nullable values are left out, so on reload they fall back
	 * to 0, and the timers then restart at full length. The timestamps stored are expiry times,
	 * which initGridObject and getCommercialObject pass straight to new Alert.
	 */
	public static HashMap<String,String> getObjectProperties(StaticUnit object){
		HashMap<String,String> props = new HashMap<String,String>();
		props.put("state", object.getState()+"");
		props.put("currentLevel", object.getCurrentUpgradeLevel()+"");
		props.put("mirrored", object.isMirrored()?"1":"0");
		if(object.getId() != null)
			props.put("id", object.getId()+"");
		if(object.getKey() != null)
			props.put("key", object.getKey());
		if(object.getConstructionExpirationTimeStamp() != null)
			props.put("constructionTimeStamp",object.getConstructionExpirationTimeStamp()+"");
		if(object.getUpgradeExpirationTimeStamp() != null)
			props.put("upgradeTimeStamp", object.getUpgradeExpirationTimeStamp()+"");
		if(object.getDemolishExpirationTimeStamp() != null)
			props.put("demolishTimeStamp", object.getDemolishExpirationTimeStamp()+"");
		if(object.getGridX() != null)
			props.put("gridX", object.getGridX()+"");
		if(object.getGridY() != null)
			props.put("gridY", object.getGridY()+"");
		// Commercial units always store their employee count, and their profit expiry when one is
		// running; residential units store tenants only when the count is not null.
		if(object instanceof Commercial){
			if(((Commercial)object).getProfitExpirationTimeStamp() != null)
				props.put("profitTimeStamp", ((Commercial)object).getProfitExpirationTimeStamp()+"");
			props.put("currentEmployees",((Commercial)object).getCurrentEmployees()+"");
		}
		if(object instanceof Residential){
			if(((Residential)object).getCurrentTenants() != null)
				props.put("currentTenants",((Residential)object).getCurrentTenants()+"");
		}
		return props;
	}
}
