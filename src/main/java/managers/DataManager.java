/*
 * Stores the game's placed objects, warehouse items and key/value API data in SQLite tables, using
 * the shared connection and SQL helpers it inherits. Reads turn cursor rows into Grid tiles,
 * string maps or Properties. Writes build SQL text through toSql and escapeSql and run it with
 * exec. saveObject inserts or updates an object from a property map, and initData uses it to seed
 * the default port after truncateData wipes the tables. onCreate and onUpgrade run from the open
 * helper when the database file is created or its version rises.
 */
package managers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import common.F;

import engine.Tile;

import game.Grid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import objects.StaticUnit;

public class DataManager extends DatabaseManager {
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and new versions on the
	 * next open.
	 */
	public static final int DATABASE_VERSION = 5;
	public static final String DATABASE_NAME = "cityisland.db";

	public static SQLiteDatabase getDB() {
		return DatabaseManager.getDB(); 
	}
	
	/**
	 * Returns the Grid tiles that hold stored objects, ordered first by the diagonal gridX+gridY,
	 * then by blockSize and coordinates. Rows where either coordinate comes back null, or where
	 * Grid.getTile returns null, are skipped. Example: objects at 3,1 and 1,2 have sums 4 and 3,
	 * so the tile at 1,2 comes first.
	 */
	public synchronized static ArrayList<Tile> getSortedTileList() {
		ArrayList<Tile> list = new ArrayList<Tile>();
		Cursor rs = getDB().rawQuery("SELECT * FROM objects ORDER BY gridX+gridY, blockSize, gridX, gridY", null);
		
		if (rs.moveToFirst()) {
			boolean proceed = true;
			while (proceed)	{	
				Integer x = F.toInt(rs.getString(rs.getColumnIndex("gridX")), null);
				Integer y = F.toInt(rs.getString(rs.getColumnIndex("gridY")), null);
				
				if(x != null && y != null) {
					Tile tile = Grid.getTile(x, y);
					
					if(tile != null)
						list.add(tile);
				}
				
			    proceed = rs.moveToNext();
			}
		}
					
		rs.close();
		return list;
	}
	
	/**
	 * Normalises the objects table in three passes: it collapses road variants, drops rows that
	 * have no usable id or position, and then keeps a single row per grid cell.
	 */
	public synchronized static void clean() {
		// Every key that starts with 'road', other than 'road' itself, is rewritten to plain
		// 'road'.
		exec("UPDATE objects SET key = 'road' WHERE not key = 'road' AND key LIKE 'road%'");
		exec("DELETE FROM objects WHERE id = 0 or gridX is null or gridY is null");
		
		ArrayList<String> coords = new ArrayList<String>();
		// Sorting by id desc within each cell means the first row seen for a coordinate has the
		// highest id, so that row survives and later ones are deleted. Example: ids 7 and 12 both
		// at 4,5; 12 is kept and 7 is deleted.
		Cursor rs = getDB().rawQuery("SELECT * FROM objects ORDER BY gridX, gridY, id desc", null);
		
		if (rs.moveToFirst()) {
			boolean proceed = true;
			while (proceed)	{	
				// The coordinate pair joined as text is the key used to detect duplicates.
				String coord =  rs.getString(rs.getColumnIndex("gridX")) + "," + rs.getString(rs.getColumnIndex("gridY"));
				
				if(!coords.contains(coord))
					coords.add(coord);
				else {
					F.debug("DELETE FROM objects WHERE id = " + rs.getString(rs.getColumnIndex("id")));
					exec("DELETE FROM objects WHERE id = " + rs.getString(rs.getColumnIndex("id")));
				}
				
			    proceed = rs.moveToNext();
			}
		}
		
		rs.close();
	}
	
	/**
	 * Returns every object row as a map from column name to value, in the same diagonal order as
	 * getSortedTileList, with id desc as a final tie-break. A column whose value is null, empty or
	 * the text 'null' is left out of the map, so callers must treat a missing key as unset.
	 */
	public synchronized static ArrayList<HashMap<String, String>> getObjects() {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		Cursor rs = getDB().rawQuery("SELECT * FROM objects ORDER BY gridX+gridY, blockSize, gridX, gridY, id desc", null);
		
		if (rs.moveToFirst()) {
			boolean proceed = true;
			while (proceed)	{
				HashMap<String, String> row = new HashMap<String, String>();
				int len = rs.getColumnNames().length;
				
				for (int i = 0; i < len; i++) {
					String key = rs.getColumnNames()[i];
					String value = rs.getString(rs.getColumnIndex(key));
					
					if(value != null && !value.equals("") && !value.equalsIgnoreCase("null"))
						row.put(key, value);
				}
				
				result.add(row);

			    proceed = rs.moveToNext();
			}
		}
		
		rs.close();
		return result;
	}		
	
	/**
	 * Counts rows whose key starts with 'road' by fetching them and reading the cursor's row
	 * count. In SQLite, LIKE ignores case for ASCII letters.
	 */
	public static int roadCount() {
		Cursor rs = getDB().rawQuery("SELECT * FROM objects WHERE key like 'road%'", null);
		int result = rs.getCount();
		rs.close();
		return result;
	}
	
	/**
	 * Counts exact key matches; the key is quote-escaped before it is embedded in the query.
	 */
	public static int objectCount(String key) {
		Cursor rs = getDB().rawQuery("SELECT * FROM objects WHERE key = '"+escapeSql(key)+"'", null);
		int result = rs.getCount();
		rs.close();
		return result;
	}
	
	/**
	 * Applies the same row-to-map conversion as getObjects to the warehouse table, in id order.
	 * The id in each map is the value removeFromWarehouse takes.
	 */
	public synchronized static ArrayList<HashMap<String, String>> getWarehouseItems() {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		Cursor rs = getDB().rawQuery("SELECT * FROM warehouse ORDER BY id", null); 
		
		if (rs.moveToFirst()) {
			boolean proceed = true;
			while (proceed)	{
				HashMap<String, String> row = new HashMap<String, String>();
				int len = rs.getColumnNames().length;
				
				for (int i = 0; i < len; i++) {
					String key = rs.getColumnNames()[i];
					String value = rs.getString(rs.getColumnIndex(key));
					
					if(value != null && !value.equals("") && !value.equalsIgnoreCase("null"))
						row.put(key, value);
				}
				
				result.add(row);

			    proceed = rs.moveToNext();
			}
		}
		
		rs.close();
		return result;
	}
	
	/**
	 * Stores only the object's key and upgrade level. The warehouse id comes from the INTEGER
	 * PRIMARY KEY column. Returns exec's success flag.
	 */
	public synchronized static boolean putInWarehouse(StaticUnit object) {		
		return exec("INSERT INTO warehouse (key, currentLevel)" + 
					" VALUES (" + 
						toSql(object.getKey())									+ "," + 
						toSql(object.getCurrentUpgradeLevel())					+ 
					")");
	}
	
	public synchronized static boolean removeFromWarehouse(int id) {
		return exec("DELETE FROM warehouse WHERE id = " + id);
	}

	/**
	 * Writes a property map to the objects table and returns the row id, or null when props is
	 * null. The 'id' entry is never written as a column. A null or 0 id inserts a new row; any
	 * other id updates that row with all the other entries. Each map key is used directly as a
	 * column name, so keys must match the objects schema. Example: {id=9, state=3} runs UPDATE
	 * objects SET state = '3' WHERE id = 9 and returns 9.
	 */
	public synchronized static Integer saveObject(HashMap<String, String> props) {
		Integer result = null;
		
		if (props != null) {
			Integer id = F.toInt(props.get("id"), null);
			ArrayList<String> keys = new ArrayList<String>();
			ArrayList<String> values = new ArrayList<String>();
			ArrayList<String> sets = new ArrayList<String>();
			
			for(String key : props.keySet().toArray(new String[0])) 
				if(!key.equals("id")) {
					keys.add(key);
					// toSql turns empty strings into SQL null, so clearing a value in the map
					// clears the column.
					values.add(toSql(props.get(key)));
					sets.add(key + " = " + toSql(props.get(key)));
				}

			if(id == null || id == 0) { //is new
				String query = "INSERT INTO OBJECTS (" + F.toString(keys, ",") + ") VALUES (" + F.toString(values, ",") + ")";
				exec(query);			
				// The new id is taken as the largest id in objects once the insert has run.
				Cursor rs = getDB().rawQuery("SELECT * FROM objects ORDER BY id DESC LIMIT 1", null);
				
				if (rs.moveToFirst()) 
					result = F.toInt(rs.getString(rs.getColumnIndex("id")), null);
					
				rs.close();
			} else { // is old/previous object
				String query = "UPDATE objects SET " + F.toString(sets, ",") + " WHERE id = " + id;
				exec(query);
				result = id;
			}
		}
		
		return result;
	}
	
	/**
	 * Does nothing for a null object or for one whose id is null.
	 */
	public synchronized static void removeObject(StaticUnit object) {
		if(object != null && object.getId() != null)
			exec("DELETE FROM objects WHERE id = " + object.getId());
	}

	/**
	 * Unlike getObjects, keeps null and empty values, so every column appears in the map. An id
	 * that matches no row yields an empty map.
	 */
	public synchronized static HashMap<String, String> getObjectProperties(Integer objectId) {
		HashMap<String, String> result = new HashMap<String, String>();
		Cursor rs = getDB().rawQuery("SELECT * FROM objects WHERE id = " + objectId, null);
		
		if (rs.moveToFirst()) {
			int len = rs.getColumnNames().length;
			
			for (int i = 0; i < len; i++) {
				String key = rs.getColumnNames()[i];
				String value = rs.getString(rs.getColumnIndex(key));
				result.put(key, value);
			}
		}
		
		rs.close();
		return result;
	}

	/**
	 * Updates the value when a row for this property already exists, and otherwise inserts one;
	 * this is the same pattern as setGameStateProperty.
	 */
	public synchronized static void setApiProperty(String property, String value) {
		Cursor rs = getDB().rawQuery("SELECT * FROM apidata WHERE property = '" + escapeSql(property) +"'", null);
		
		if (rs.getCount() > 0) { // if exists
			exec("UPDATE apidata SET value = '" + escapeSql(value) + "' WHERE property = '" + escapeSql(property) +"'");
		} else { // if doesnt exist
			exec("INSERT INTO apidata (property, value) VALUES('" + escapeSql(property) + "','" + escapeSql(value) + "')");
		}
		
		rs.close(); 
	}
	
	/**
	 * Replaces the whole apidata table with the given entries. A null argument leaves the table
	 * untouched.
	 */
	public synchronized static void saveApiProperties(Properties props) {
		if (props != null) {
			exec("DELETE FROM apidata");
			
			for(Map.Entry<Object, Object> entry : props.entrySet())  	
				if(!entry.getValue().toString().contains("entry corrupt")) // skip corrupt entries
					exec("INSERT INTO apidata (property, value) VALUES (" + toSql(entry.getKey().toString()) + ", " + toSql(entry.getValue().toString())+ ")");
		}
	}
	
	/**
	 * Loads every apidata row into a Properties object, keyed by the property column.
	 */
	public synchronized static Properties getApiProperties() {
		Properties result = new Properties();
		Cursor rs = getDB().rawQuery("SELECT * FROM apidata", null);
		
		if (rs.moveToFirst()) {
			boolean proceed = true;
			
			while (proceed) {
				result.put(rs.getString(rs.getColumnIndex("property")), rs.getString(rs.getColumnIndex("value")));		
				proceed = rs.moveToNext(); 
			} 
		}
		
		rs.close();
		return result;
	}

	/**
	 * Wipes all game data except the gamestate row for userKey, then reseeds the default objects
	 * through initData.
	 */
	public synchronized static void truncateData() {
		exec("DELETE FROM objects"); // to truncate data
		exec("DELETE FROM warehouse"); // to truncate data
		exec("DELETE FROM apidata"); // to truncate data
		exec("DELETE FROM gamestate WHERE NOT property = 'userKey'"); // to truncate data
		
		initData(); // inserts default data
	}

	/**
	 * Seeds the starting port: block size 2 at grid cell 15,9. The map has no id, so saveObject
	 * inserts it as a new row.
	 */
	public synchronized static void initData() {
		HashMap<String, String> port = new HashMap<String, String>();
		port.put("key", "port");
		port.put("state", "3");
		port.put("blockSize", "2");
		port.put("currentEmployees", "2");
		port.put("gridX", "15");
		port.put("gridY", "9");
		
		saveObject(port);
	}
	
	public synchronized static void printDatabase() {				
		// Objects are cast to integers for ordering, so gridX 10 sorts after 9 rather than after
		// 1.
		String[] rows = ( getTableData("gamestate", "property") + "\n" +  getTableData("warehouse", "id") + "\n" + getTableData("objects", "CAST(gridX as integer), CAST(gridY as integer)")).split("\n");
		
		for(String x : rows)
			Log.e("SQL DATA", x);
		
		rows = null;
	}

	/**
	 * Creates all four tables. Every column except the id keys is TEXT, so numbers such as gridX
	 * are stored as strings and compare as text unless cast.
	 */
	public static void onCreate(SQLiteDatabase db) {
		F.debug("CREATING DATABASE");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS objects\t\t(\t\t\t\t\t\t\t\t\t\t\t  id INTEGER PRIMARY KEY\t\t\t\t, key TEXT\t\t\t\t\t\t\t\t, state TEXT\t\t\t\t\t\t\t, constructionTimeStamp TEXT\t\t\t, upgradeTimeStamp TEXT\t\t\t\t\t, demolishTimeStamp TEXT\t\t\t\t, profitTimeStamp TEXT\t\t\t\t\t, currentLevel TEXT\t\t\t\t\t\t, currentTenants TEXT\t\t\t\t\t, currentEmployees TEXT\t\t\t\t\t, blockSize TEXT\t\t\t\t\t\t, mirrored TEXT\t\t\t\t\t\t\t, gridX TEXT\t\t\t\t\t\t\t, gridY TEXT\t\t\t\t\t\t)");		
		db.execSQL("CREATE TABLE IF NOT EXISTS gamestate\t(\t\t\t\t\t\t\t\t\t\t\t  property TEXT\t\t\t\t\t\t\t, value TEXT\t\t\t\t\t\t)");
		db.execSQL("CREATE TABLE IF NOT EXISTS apidata\t\t(\t\t\t\t\t\t\t\t\t\t\t  property TEXT\t\t\t\t\t\t\t, value TEXT\t\t\t\t\t\t)");
		db.execSQL("CREATE TABLE IF NOT EXISTS warehouse\t(\t\t\t\t\t\t\t\t\t\t\t  id INTEGER PRIMARY KEY\t\t\t\t, key TEXT\t\t\t\t\t\t\t\t, currentLevel TEXT\t\t\t\t\t)");		
	}

	/**
	 * Brings an older database forward. It first makes sure the warehouse and apidata tables
	 * exist. Then, when the upgrade crosses version 4, it shifts every object's grid position:
	 * version 3 databases move by 5 on each axis and older ones by 15. For example, an object at
	 * 2,3 in a version 2 database ends up at 17,18.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		F.debug("UPGRADING DATABASE FROM VERSION " + oldVersion + " TO " + newVersion);

		db.execSQL("CREATE TABLE IF NOT EXISTS warehouse\t(\t\t\t\t\t\t\t\t\t\t\t  id INTEGER PRIMARY KEY\t\t\t\t, key TEXT\t\t\t\t\t\t\t\t, currentLevel TEXT\t\t\t\t\t)");		

		db.execSQL("CREATE TABLE IF NOT EXISTS apidata\t\t(\t\t\t\t\t\t\t\t\t\t\t  property TEXT\t\t\t\t\t\t\t, value TEXT\t\t\t\t\t\t)");		

		// shift existing objects on the grid
		if(oldVersion < 4 && newVersion >= 4) {
			if(oldVersion == 3)
				db.execSQL("UPDATE objects set gridX = CAST(gridX as integer)+5, gridY = CAST(gridY as integer)+5");
			else
				db.execSQL("UPDATE objects set gridX = CAST(gridX as integer)+15, gridY = CAST(gridY as integer)+15");
		}
	}
}
