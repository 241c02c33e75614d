/*
 * Drives the island through the HUD to check building jobs: buying a building from the build menu,
 * dragging, mirroring and cancelling a placement, the refused builds, drawing and cancelling
 * roads, demolishing marked objects, and buying island expansions. Each test prepares saved state
 * with Island helpers and starts the game. It then simulates clicks, taps and drags, and asserts
 * on rows read back through Island.row and DataManager, on GameState and on the grid's tiles.
 * fromMenu wraps the four clicks that open a building for placement, and fenceOn finds a fence
 * sprite by its pixel position relative to a tile.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelrarix.cityisland.R;

import engine.Tile;

import gui.ConstructionOption;
import gui.ErrorMessage;
import gui.GoToBank;

import java.util.HashMap;

import managers.DataManager;
import managers.WindowManager;

import objects.Fence;
import objects.SpriteHolder;
import objects.StaticUnit;

import org.junit.Test;
import org.junit.runner.RunWith;

import support.GameTestRunner;
import support.Island;
import support.Touch;

@RunWith(GameTestRunner.class)
public class BuildJobsTest {

	@Test
	public void J04_buildFromTheBuildMenu() {
		Island.pastTutorial();
		Island.start();
		// Cash is read after start, so the 2000 price check below holds whatever the start money
		// is.
		int dollars = GameState.getAmountCash();
		StaticUnit house = fromMenu(R.id.tab1, 0);
		assertEquals("smallhouse1", house.getKey());
		// State 1 is the unit while it is still being placed; after OK the row reads state 2 with
		// a construction time stamp.
		assertEquals(1, house.getState());
		// While a building is dragged, the test expects 27 * 27 - 4 sprites of this image in the
		// scene; after confirming, none are left.
		assertEquals(27 * 27 - 4, Island.shownSprites("images/blocks_1_1.png"));
		Island.drag(house, 20, 20);
		Island.click(R.id.button_ok);

		HashMap<String, String> row = Island.row(20, 20);
		assertEquals("smallhouse1", row.get("key"));
		assertEquals("2", row.get("state"));
		assertNotNull(row.get("constructionTimeStamp"));
		assertEquals(dollars - 2000, GameState.getAmountCash());
		// The in-memory cash and the saved dollars property must both drop by the same 2000.
		assertEquals("" + (dollars - 2000), DataManager.getGameStateProperty("dollars"));
		assertEquals("10", DataManager.getGameStateProperty("xp"));
		assertEquals("1", DataManager.getGameStateProperty("facilitiesBuilt"));
		assertEquals("1", DataManager.getGameStateProperty("residentialBuilt"));
		assertNull(GameState.getDraggingObject());
		assertSame(house, Grid.getTile(20, 20).getObject());
		assertEquals(0, Island.shownSprites("images/blocks_1_1.png"));
	}

	@Test
	public void J05_dragMirrorAndCancelPlacement() {
		Island.pastTutorial();
		Island.start();
		StaticUnit house = fromMenu(R.id.tab1, 0);
		Island.drag(house, 20, 20);
		assertEquals(20, (int) house.getGridX());
		assertEquals(20, (int) house.getGridY());
		// Keeps the sprite shown at (20,20), so the next check can see that moving to (16,10)
		// swaps it.
		Object green = house.getSprite();
		Island.drag(house, 16, 10);
		assertEquals(16, (int) house.getGridX());
		assertNotSame(green, house.getSprite());

		Island.click(R.id.button_mirror);
		assertTrue(house.isMirrored());
		Island.click(R.id.button_cancel);
		assertNull(GameState.getDraggingObject());
		// Cancel removes the unit entirely: it is not among the units, the port row is the only
		// one left in the database, and the build button shows again.
		assertFalse(GameState.getUnits().contains(house));
		assertEquals(1, DataManager.getObjects().size());
		assertEquals(View.VISIBLE, Island.shown(R.id.button_build).getVisibility());
	}

	/** The build paths the code refuses: too little money, an item still locked, a spot taken. */
	@Test
	public void buildIsRefusedWithoutMoneyLockOrFreeSpot() {
		Island.pastTutorial();
		// 1500 dollars against the house's 2000 price gives the 500 shortfall quoted in the bank
		// window.
		DataManager.setGameStateProperty("dollars", 1500);
		Island.start();
		assertNull(fromMenu(R.id.tab1, 0));
		assertTrue(WindowManager.isVisible(GoToBank.class.getName()));
		assertEquals("You need $500 extra in order to perform this operation", Island.text(R.id.text));
		WindowManager.closeAll();

		Island.click(R.id.button_build);
		Island.click(R.id.tab1);
		// Item 1 of the first tab must not open the construction option window.
		Island.pick(R.id.grid, 1);
		assertFalse(WindowManager.isVisible(ConstructionOption.class.getName()));
		WindowManager.closeAll();

		// Dropping the park on (15,9), the port's tile, and pressing OK must leave it still being
		// placed in state 1, with no row saved and no money taken.
		StaticUnit park = fromMenu(R.id.tab5, 5);
		Island.drag(park, 15, 9);
		Island.click(R.id.button_ok);
		assertEquals(1, park.getState());
		assertSame(park, GameState.getDraggingObject());
		assertEquals(1, DataManager.getObjects().size());
		assertEquals(1500, GameState.getAmountCash());
	}

	@Test
	public void J07_buildRoads() {
		Island.pastTutorial();
		Island.start();
		Island.click(R.id.button_road);
		// A tap on (20,20), a drag from (21,20) to (24,20) in 6 steps, a second tap on (22,20) and
		// a tap on the port's tile should leave roads on x = 20, 21, 23 and 24.
		Island.tap(20, 20);
		Tile from = Grid.getTile(21, 20);
		Tile to = Grid.getTile(24, 20);
		Touch.drag(from.getCenterPixelX(), from.getCenterPixelY(), to.getCenterPixelX(), to.getCenterPixelY(), 6);
		Island.tap(22, 20);
		Island.tap(15, 9);
		// Roads are saved only on OK; until then the port is the one row.
		assertEquals(1, DataManager.getObjects().size());
		Island.click(R.id.button_ok);

		for (int x = 20; x <= 24; x++) {
			// For x = 22 the whole row is expected to be null; for the other four x the key must
			// be road, matching roadsBuilt 4.
			assertEquals(x == 22 ? null : "road", x == 22 ? Island.row(x, 20) : Island.row(x, 20).get("key"));
		}
		assertEquals("4", DataManager.getGameStateProperty("roadsBuilt"));
		assertTrue(Grid.getTile(24, 20).getObject().isRoad());
		assertFalse(GameState.buildRoad);

		Island.click(R.id.button_road);
		// A road tapped and then cancelled is not saved: the count stays at 5 rows, the port and
		// four roads.
		Island.tap(20, 22);
		Island.click(R.id.button_cancel);
		assertNull(Grid.getTile(20, 22).getObject());
		assertEquals(5, DataManager.getObjects().size());
		assertEquals("4", DataManager.getGameStateProperty("roadsBuilt"));
	}

	@Test
	public void J08_demolishMarkedRoadsAndBuildings() {
		Island.pastTutorial();
		Island.put("smallhouse1", 3, 20, 20);
		Island.put("road", 3, 21, 20);
		Island.start();
		StaticUnit house = Grid.getTile(20, 20).getObject();
		// The first round shows that cancel clears the demolition mark without removing anything.
		Island.click(R.id.button_demolish);
		Island.tap(20, 20);
		assertTrue(house.isMarkedForDemolishing());
		Island.click(R.id.button_cancel);
		assertFalse(house.isMarkedForDemolishing());

		Island.click(R.id.button_demolish);
		Island.tap(20, 20);
		// Island.tap returns the object on the tapped tile, here the road, so its mark can be
		// checked.
		assertTrue(Island.tap(21, 20).isMarkedForDemolishing());
		Island.click(R.id.button_ok);
		// On OK the road is removed at once, while the house only enters state 5 with a demolish
		// time stamp.
		assertNull(Island.row(21, 20));
		assertNull(Grid.getTile(21, 20).getObject());
		assertEquals("5", Island.row(20, 20).get("state"));
		assertNotNull(Island.row(20, 20).get("demolishTimeStamp"));
		assertEquals("1", DataManager.getGameStateProperty("objectDemolished"));
		assertFalse(GameState.demolish);
	}

	@Test
	public void J09_expandTheIsland() {
		Island.pastTutorial();
		Island.start();
		int dollars = GameState.getAmountCash();
		// Before buying, column 27 is outside the grid and a fence stands at tile (20,27);
		// afterwards the grid reaches 28, the fence sits at (20,29), and 50000 dollars are taken.
		assertFalse(Game.grid.isWithinBounds(27, 27));
		assertTrue(fenceOn(20, 27));
		Island.click(R.id.button_build);
		Island.click(R.id.tab6);
		Island.pick(R.id.grid, 1);
		Island.click(R.id.dialog_ok);

		assertEquals("1", DataManager.getGameStateProperty("expansions"));
		assertEquals(dollars - 50000, GameState.getAmountCash());
		assertTrue(Game.grid.isWithinBounds(28, 28));
		assertTrue(Grid.getTile(28, 20).isUnlocked());
		assertFalse(fenceOn(20, 27));
		assertTrue(fenceOn(20, 29));
		assertEquals("Your city has expanded!", Island.text(R.id.errormessage));
	}

	/** Regions open one after another: the next but one is locked; the owned one is refused. */
	@Test
	public void expansionIsRefusedWhenLockedOrOwned() {
		Island.pastTutorial();
		// With one expansion owned, item 4 of the expansion tab is locked and item 0 is the owned
		// region; neither refusal may spend gold or raise the count.
		DataManager.setGameStateProperty("expansions", 1);
		Island.start();
		int gold = GameState.getAmountGold();
		Island.click(R.id.button_build);
		Island.click(R.id.tab6);
		Island.pick(R.id.grid, 4);
		assertTrue(WindowManager.isVisible(ErrorMessage.class.getName()));
		assertEquals("This region is locked", Island.text(R.id.errormessage));
		WindowManager.hideFocusedWindow();
		Island.pick(R.id.grid, 0);
		assertEquals("You already own this region", Island.text(R.id.errormessage));
		assertEquals(gold, GameState.getAmountGold());
		assertEquals("1", DataManager.getGameStateProperty("expansions"));
	}

	/** HUD build, a tab, an item, OK: the building now being placed, or null. */
	private static StaticUnit fromMenu(int tab, int position) {
		Island.click(R.id.button_build);
		Island.click(tab);
		Island.pick(R.id.grid, position);
		Island.click(R.id.button_ok);
		// Returns the unit GameState holds as dragged, which is null when the build was refused,
		// as in the low-money test.
		return GameState.getDraggingObject();
	}

	private static boolean fenceOn(int x, int y) {
		Tile tile = Grid.getTile(x, y);
		// Scans every sprite holder of the scene; a Fence matches when its x is the tile's x plus
		// 25 and its bottom edge equals the tile's bottom edge moved up by 12 pixels.
		for (SpriteHolder holder : Game.mEngine.getScene().getHolders()) {
			if (holder instanceof Fence && holder.getX() == tile.getX() + 25
					&& holder.getY() + holder.getHeight() == tile.getY() - 12 + tile.getHeight()) {
				return true;
			}
		}
		return false;
	}
}
