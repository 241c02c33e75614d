/*
 * Holds one lazily opened, process-wide SQLite connection, plus the helpers DataManager builds on.
 * These are a gamestate key/value store, value quoting for hand-built SQL, statement execution
 * that reports failure as false, and a table dump for logging. getDB opens the database on first
 * use through OpenHelper, which passes schema creation and upgrades to DataManager. disconnect
 * closes it, so the next getDB call reopens it. When setContext has not been called, Game.instance
 * is used as the context.
 */
package managers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import common.F;

import game.Game;

import java.util.ArrayList;

public class DatabaseManager {
	/**
	 * Cached connection; it is null until the first getDB call and again after disconnect.
	 */
	private static SQLiteDatabase db;
	private static OpenHelper oh;
	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static Context getContext() { return context; }
	
	/**
	 * If opening throws, the error is logged and null is returned, and the next call tries to open
	 * again.
	 */
	public static SQLiteDatabase getDB() {
		if(db == null) {
			oh = new OpenHelper(context != null ? context : Game.instance);
			
			try {
				db = oh.getWritableDatabase();
			} catch(Exception e) {
				F.debug(e);
			}
		}

		return db;
	}

	public synchronized static void disconnect() {
		if (db != null) {
			db.close();
		}

		if (oh != null) {
			oh.close();
		}
		
		db = null;	
		oh = null;	
		// Asks SQLite to free caches it no longer needs once the connection is gone.
		SQLiteDatabase.releaseMemory();
	}
	
	public synchronized static void setGameStateProperty(String property, Integer value) {
		setGameStateProperty(property, String.valueOf(value));
	}
	
	/**
	 * Updates the existing row or inserts a new one, so writes that go through here keep one row
	 * per property.
	 */
	public synchronized static void setGameStateProperty(String property, String value) {
		Cursor rs = getDB().rawQuery("SELECT * FROM gamestate WHERE property = '" + escapeSql(property) + "'", null);
		
		if (rs.getCount() > 0) { // if exists
			exec("UPDATE gamestate SET value = '" + escapeSql(value) + "' WHERE property = '" + escapeSql(property) + "'");
		} else { // if doesnt exist
			exec("INSERT INTO gamestate (property, value) VALUES('" + escapeSql(property) + "','" + escapeSql(value) + "')");
		}
		
		rs.close(); 
	}
	
	/**
	 * String.split treats delimiter as a regular expression, so characters such as '|' or '.' need
	 * escaping. A missing property is split as "".
	 */
	public synchronized static ArrayList<String> getGameStatePropertyAsArrayList(String property, String delimiter) {
		return F.toArrayList(getGameStateProperty(property, "").split(delimiter));
	}
	
	public synchronized static String getGameStateProperty(String property) {
		return getGameStateProperty(property, null);
	}
	
	/**
	 * Returns the first matching row's value, or defaultValue when no row matches. A stored SQL
	 * null returns null, not the default.
	 */
	public synchronized static String getGameStateProperty(String property, String defaultValue) {
		String result = defaultValue;
		Cursor rs = getDB().rawQuery("SELECT * FROM gamestate WHERE property = '" + escapeSql(property) + "'", null);

		if(rs.moveToFirst()) 
			result = rs.getString(rs.getColumnIndex("value")); 
		
		rs.close(); 
		return result;
	}
	
	public synchronized static String toSql(Long value) {
		return value == null ? "null" : toSql(String.valueOf(value));
	}
	
	public synchronized static String toSql(Integer value) {
		return value == null ? "null" : toSql(String.valueOf(value));
	}
	
	/**
	 * Returns false instead of throwing when the statement fails, after logging the SQL and the
	 * exception.
	 */
	public synchronized static boolean exec(String sql) {
		return exec(sql, 1);
	}
	
	private synchronized static boolean exec(String sql, int tries) {
		try {		
			getDB().execSQL(sql);
			return true;
		} catch(Exception e) {
			F.debug("ERROR EXECUTING: " + sql);
			F.debug(e);
			return false;
		}
	}
	
	/**
	 * Null and empty both become the bare word null. Any other value is quoted with its quotes
	 * doubled, so it's becomes 'it''s'.
	 */
	public synchronized static String toSql(String value) {
		return value == null || value.isEmpty() ? "null" : "'" + escapeSql(value) + "'";
	}
	
	// doubles single quotes so the value can sit inside a quoted SQL literal
	protected static String escapeSql(String value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Formats a table as text: an upper-cased header, one ' | '-joined line per row, then a TOTAL
	 * ROWS line. An empty table gives an empty string. table and orderby are inserted into the
	 * query without escaping.
	 */
	public static String getTableData(String table, String orderby) {
		int rowCount = 0;
		StringBuilder sb = new StringBuilder();
		Cursor rs = getDB().rawQuery("SELECT * FROM " + table + (orderby != null ? " order by " + orderby : ""), null);
		
		if (rs.moveToFirst()) {
			ArrayList<String> data = new ArrayList<String>();
			int len = rs.getColumnNames().length;

			for (int i = 0; i < len; i++) {
				String key = rs.getColumnNames()[i];
				data.add(key.toUpperCase());
			}
			
			sb.append(F.toString(data, " | ")); 
			sb.append("\n");
			boolean proceed = true;
			
			while (proceed) {
				data = new ArrayList<String>();
				len = rs.getColumnNames().length;

				for (int i = 0; i < len; i++) {
					String key = rs.getColumnNames()[i];
					data.add(rs.getString(rs.getColumnIndex(key)));
				}
				
				sb.append(F.toString(data, " | ")); 
				sb.append("\n");
				proceed = rs.moveToNext();
				rowCount++;
			}
			
			sb.append("TOTAL ROWS: ");
			sb.append(rowCount);
			sb.append("\n");
		}

		String result = sb.toString();
		rs.close();
		return result;
	}

	/**
	 * Connects SQLiteOpenHelper's create and upgrade callbacks to DataManager, using DataManager's
	 * database name and version.
	 */
	private static class OpenHelper extends SQLiteOpenHelper {
		OpenHelper(Context context) {
			super(context, DataManager.DATABASE_NAME, null, DataManager.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			DataManager.onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			DataManager.onUpgrade(db, oldVersion, newVersion);
		}
	}
}
