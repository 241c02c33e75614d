package support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import engine.Tile;

import game.Game;
import game.Grid;

import java.util.HashMap;

import managers.DataManager;
import managers.DatabaseManager;
import managers.WindowManager;

import objects.SpriteHolder;
import objects.StaticUnit;

import org.robolectric.RuntimeEnvironment;

/**
 * A saved island written before the game starts (a player past the tutorial, with the port),
 * and the views the player sees once it runs.
 */
public class Island {

	/** Opens this test's database; the rows written next are what the game loads. */
	public static void pastTutorial() {
		DatabaseManager.setContext(RuntimeEnvironment.getApplication());
		DatabaseManager.disconnect();
		DataManager.initData();
		DataManager.setGameStateProperty("tutorialReady", 1);
	}

	/** An objects row as StaticUnit.saveToDb writes it, with more column, value pairs. */
	public static void put(String key, int state, int x, int y, String... columns) {
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("key", key);
		row.put("state", "" + state);
		row.put("currentLevel", "0");
		row.put("mirrored", "0");
		row.put("gridX", "" + x);
		row.put("gridY", "" + y);
		for (int i = 0; i < columns.length; i += 2) {
			row.put(columns[i], columns[i + 1]);
		}
		DataManager.saveObject(row);
	}

	/** Starts the game and closes the notices that come up once per run. */
	public static Game start() {
		Game game = Launch.start();
		settle();
		return game;
	}

	/** Starts a player past the tutorial with one more building. */
	public static Game startWith(String key, int state, int x, int y) {
		pastTutorial();
		put(key, state, x, y);
		return start();
	}

	/** Plays, closing every window that comes up, until none came for 3 s (the notices come one per 2 s). */
	public static void settle() {
		for (int quiet = 0; quiet < 12; quiet++) {
			Launch.play(250);
			if (WindowManager.isAnyWindowVisble()) {
				WindowManager.hideFocusedWindow();
				quiet = 0;
			}
		}
	}

	/** The view with this id in the top-most shown window, else in the HUD. */
	public static View shown(int id) {
		ViewGroup content = (ViewGroup) Game.instance.findViewById(android.R.id.content);
		for (int i = content.getChildCount() - 1; i >= 0; i--) {
			View found = content.getChildAt(i).findViewById(id);
			if (found != null && content.getChildAt(i).getVisibility() == View.VISIBLE) {
				return found;
			}
		}
		return null;
	}

	public static String text(int id) {
		return ((TextView) shown(id)).getText().toString();
	}

	/** Clicks the shown view with this id and plays a moment. */
	public static void click(int id) {
		shown(id).performClick();
		Launch.play(100);
	}

	/** Clicks the item at this position of the shown grid with this id and plays a moment. */
	public static void pick(int id, int position) {
		((GridView) shown(id)).performItemClick(null, position, position);
		Launch.play(100);
	}

	/** Taps the centre of tile (x,y) and plays a moment; the object on that tile. */
	public static StaticUnit tap(int x, int y) {
		Tile tile = Grid.getTile(x, y);
		Touch.tap(tile.getCenterPixelX(), tile.getCenterPixelY());
		Launch.play(100);
		return tile.getObject();
	}

	/** One finger from the unit's tile to tile (x,y), then plays a moment. */
	public static void drag(StaticUnit unit, int x, int y) {
		Tile from = Grid.getTile(unit.getGridX(), unit.getGridY());
		Tile to = Grid.getTile(x, y);
		Touch.drag(from.getCenterPixelX(), from.getCenterPixelY(), to.getCenterPixelX(), to.getCenterPixelY(), 5);
		Launch.play(100);
	}

	/** Visible scene sprites drawn from the given image. */
	public static int shownSprites(String image) {
		int count = 0;
		for (SpriteHolder holder : Game.mEngine.getScene().getHolders()) {
			if (holder.isVisible() && holder.getSprite() != null && image.equals(holder.getSprite().getIdentifier())) {
				count++;
			}
		}
		return count;
	}

	/** The objects row at (x,y), or null. */
	public static HashMap<String, String> row(int x, int y) {
		for (HashMap<String, String> row : DataManager.getObjects()) {
			if (("" + x).equals(row.get("gridX")) && ("" + y).equals(row.get("gridY"))) {
				return row;
			}
		}
		return null;
	}
}
