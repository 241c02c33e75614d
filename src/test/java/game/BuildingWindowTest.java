/*
 * Tests the actions in a building's window and in the warehouse: upgrading, relocating, storing,
 * demolishing, speeding up timers with gold or cash, placing a stored building and buying a
 * warehouse slot. It also covers refusals for a decoration, a top-level house and a full
 * warehouse. Most tests start with one smallhouse1 at (20,20) in a given state via
 * Island.startWith and open its window through tapAndClick. They then check the saved row, the
 * money and the counters in the game state. placeAt finishes a placement started from the window
 * or the warehouse.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrarix.cityisland.R;

import gui.Building;
import gui.ErrorMessage;
import gui.WareHouse;

import java.util.HashMap;

import managers.DataManager;
import managers.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import support.GameTestRunner;
import support.Island;

@RunWith(GameTestRunner.class)
public class BuildingWindowTest {

	/** Taps the building on tile (x,y) and clicks an option or button of its window. */
	private static void tapAndClick(int x, int y, int id) {
		Island.tap(x, y);
		// Fails early if the tap did not open the Building window, so a wrong tile is not mistaken
		// for a missing option.
		assertTrue(WindowManager.isVisible(Building.class.getName()));
		Island.click(id);
	}

	/** Drags the unit being placed to tile (x,y) and confirms with the HUD's OK. */
	private static void placeAt(int x, int y) {
		// Uses whatever unit GameState holds as dragged, so it must follow an action that started
		// a placement.
		Island.drag(GameState.getDraggingObject(), x, y);
		Island.click(R.id.button_ok);
	}

	@Test
	public void J12_upgradeFromTheBuildingWindow() {
		Island.startWith("smallhouse1", 3, 20, 20);
		int dollars = GameState.getAmountCash();
		tapAndClick(20, 20, R.id.option1);
		HashMap<String, String> row = Island.row(20, 20);
		// Upgrading from state 3 moves the house to state 4 with an upgrade time stamp and costs
		// 1500.
		assertEquals("4", row.get("state"));
		assertNotNull(row.get("upgradeTimeStamp"));
		assertEquals(dollars - 1500, GameState.getAmountCash());
		assertEquals("1", DataManager.getGameStateProperty("objectsUpgraded"));
	}

	@Test
	public void J13_relocateByDragging() {
		Island.startWith("smallhouse1", 3, 20, 20);
		tapAndClick(20, 20, R.id.option2);
		placeAt(22, 18);
		// Relocation moves the row: nothing remains at (20,20), and the row at (22,18) keeps the
		// finished state 3.
		assertNull(Island.row(20, 20));
		assertEquals("3", Island.row(22, 18).get("state"));
		assertTrue(Grid.getTile(22, 18).getObject() != null && Grid.getTile(20, 20).getObject() == null);
	}

	@Test
	public void J14_storeInTheWarehouse() {
		Island.startWith("smallhouse1", 3, 20, 20);
		tapAndClick(20, 20, R.id.option3);
		Island.click(R.id.dialog_ok);
		assertNull(Island.row(20, 20));
		assertEquals(1, DataManager.getWarehouseItems().size());
		assertEquals("smallhouse1", DataManager.getWarehouseItems().get(0).get("key"));
		assertNull(Grid.getTile(20, 20).getObject());
		// After storing, the warehouse window is expected to be shown.
		assertTrue(WindowManager.isVisible(WareHouse.class.getName()));
	}

	@Test
	public void J15_demolishFromTheBuildingWindow() {
		Island.startWith("smallhouse1", 3, 20, 20);
		tapAndClick(20, 20, R.id.option4);
		Island.click(R.id.dialog_ok);
		assertEquals("5", Island.row(20, 20).get("state"));
		assertNotNull(Island.row(20, 20).get("demolishTimeStamp"));
		assertEquals("1", DataManager.getGameStateProperty("objectDemolished"));
	}

	@Test
	public void J16_speedUpConstructionWithGold() {
		// State 2 is a house under construction; one gold finishes it to state 3.
		Island.startWith("smallhouse1", 2, 20, 20);
		int gold = GameState.getAmountGold();
		tapAndClick(20, 20, R.id.button_speedup_gold);
		assertEquals("3", Island.row(20, 20).get("state"));
		assertEquals(gold - 1, GameState.getAmountGold());
		assertEquals("1", DataManager.getGameStateProperty("speedUpMaxExecuted"));
	}

	@Test
	public void J17_placeAStoredBuilding() {
		Island.pastTutorial();
		// Seeds a stored house at level 2 directly in the warehouse table before start, so the
		// game loads it.
		DataManager.getDB().execSQL("INSERT INTO warehouse (key, currentLevel) VALUES (?, ?)", new Object[] { "smallhouse1", "2" });
		Island.start();
		Island.click(R.id.button_store);
		Island.pick(R.id.warehouse_grid, 0);
		placeAt(20, 20);
		assertEquals(0, DataManager.getWarehouseItems().size());
		assertEquals("3", Island.row(20, 20).get("state"));
		assertEquals("2", Island.row(20, 20).get("currentLevel"));
	}

	@Test
	public void J18_buyAWarehouseSlot() {
		Island.pastTutorial();
		Island.start();
		int dollars = GameState.getAmountCash();
		Island.click(R.id.button_store);
		// Picks the cell just past the INITIAL_SIZE slots; confirming it sets warehouseSize to 3
		// and costs 40000.
		Island.pick(R.id.warehouse_grid, WareHouse.INITIAL_SIZE);
		Island.click(R.id.dialog_ok);
		assertEquals("3", DataManager.getGameStateProperty("warehouseSize"));
		assertEquals(dollars - 40000, GameState.getAmountCash());
	}

	@Test
	public void upgradeRefusedForDecorationAndAtTopLevel() {
		Island.pastTutorial();
		Island.put("tree1", 3, 18, 18);
		Island.put("smallhouse1", 3, 20, 20);
		// Raises the house to level 5 in its saved row so its upgrade is refused; the tree at
		// (18,18) is refused too, and neither state nor cash changes.
		DataManager.getDB().execSQL("UPDATE objects SET currentLevel = ? WHERE key = ?", new Object[] { "5", "smallhouse1" });
		Island.start();
		int dollars = GameState.getAmountCash();
		tapAndClick(18, 18, R.id.option1);
		assertTrue(WindowManager.isVisible(ErrorMessage.class.getName()));
		WindowManager.closeAll();
		tapAndClick(20, 20, R.id.option1);
		assertTrue(WindowManager.isVisible(ErrorMessage.class.getName()));
		assertEquals("3", Island.row(18, 18).get("state"));
		assertEquals("3", Island.row(20, 20).get("state"));
		assertEquals(dollars, GameState.getAmountCash());
	}

	@Test
	public void speedUpAnUpgradeWithCash() {
		Island.startWith("smallhouse1", 4, 20, 20);
		int dollars = GameState.getAmountCash();
		// From state 4, the cash speed-up ends the upgrade with state 3 and level 1, for 2250
		// dollars.
		tapAndClick(20, 20, R.id.button_speedup_cash);
		assertEquals("3", Island.row(20, 20).get("state"));
		assertEquals("1", Island.row(20, 20).get("currentLevel"));
		assertEquals(dollars - 2250, GameState.getAmountCash());
	}

	@Test
	public void storeRefusedWhenWarehouseFull() {
		Island.pastTutorial();
		Island.put("smallhouse1", 3, 20, 20);
		// Fills the warehouse with INITIAL_SIZE trees, so storing the house must fail and leave it
		// on its tile.
		for (int i = 0; i < WareHouse.INITIAL_SIZE; i++) {
			DataManager.getDB().execSQL("INSERT INTO warehouse (key, currentLevel) VALUES (?, ?)", new Object[] { "tree1", "0" });
		}
		Island.start();
		tapAndClick(20, 20, R.id.option3);
		Island.click(R.id.dialog_ok);
		assertTrue(WindowManager.isVisible(ErrorMessage.class.getName()));
		assertEquals("3", Island.row(20, 20).get("state"));
		assertEquals(WareHouse.INITIAL_SIZE, DataManager.getWarehouseItems().size());
	}
}
