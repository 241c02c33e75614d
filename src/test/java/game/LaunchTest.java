package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrarix.cityisland.R;

import common.F;

import engine.Engine;

import gui.HUD;
import gui.LoadingScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import managers.DataManager;
import managers.DatabaseManager;

import objects.Port;
import objects.Residential;
import objects.Road;
import objects.StaticUnit;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.GameServer;

import support.GameTestRunner;
import support.Island;
import support.Launch;

@RunWith(GameTestRunner.class)
public class LaunchTest {

	/** J01: a new player's first start loads the island with the port and the start money. */
	@Test
	public void J01_newPlayerGetsThePortAndStartMoney() {
		Launch.start();

		ArrayList<HashMap<String, String>> rows = DataManager.getObjects();
		assertEquals(1, rows.size());
		assertEquals("port", rows.get(0).get("key"));
		assertEquals("3", rows.get(0).get("state"));
		assertEquals("15", rows.get(0).get("gridX"));
		assertEquals("9", rows.get(0).get("gridY"));

		assertEquals(75000, GameState.getAmountCash());
		assertEquals(50, GameState.getAmountGold());
		assertEquals("75000", DataManager.getGameStateProperty("dollars"));
		assertEquals("50", DataManager.getGameStateProperty("gold"));
		assertEquals("0", DataManager.getGameStateProperty("xp"));

		// the port row became a unit on its tiles and in the scene
		StaticUnit port = Grid.getTile(15, 9).getObject();
		assertTrue(port instanceof Port);
		assertTrue(GameState.getUnits().contains(port));
		assertTrue(Game.mEngine.getScene().getHolders().contains(port));
		assertTrue(Game.mEngine.getScene().isReady());
		assertNotNull(Engine.viewport);

		assertFalse(LoadingScreen.isVisible());
		assertTrue(HUD.isVisible());
		assertEquals(F.numberFormat(75000, true), Island.text(R.id.dollars));
		assertEquals(F.numberFormat(50, true), Island.text(R.id.gold));
		assertEquals("1", Island.text(R.id.xp_level));
	}

	/** J01: a fresh install asks the server who it is before it loads, so the start money follows the test group. */
	@Test
	public void J01_newPlayerStartsWithTheTestGroupsMoney() throws Exception {
		GameServer server = GameServer.start();
		server.config.setProperty("test_groups", "1:B");
		Field userKey = GameState.class.getDeclaredField("userKey");
		userKey.setAccessible(true);
		// a launch earlier in this sandbox left its key behind
		userKey.set(null, null);
		try {
			Launch.start();
		} finally {
			server.config.setProperty("test_groups", "0:A,0:B");
		}
		assertEquals("1:B", DataManager.getGameStateProperty("test_group"));
		assertEquals(100000, GameState.getAmountCash());
		assertEquals(F.numberFormat(100000, true), Island.text(R.id.dollars));
	}

	/** J01: a second start loads what the first one left in the database: units, a running timer, money. */
	@Test
	public void J01_secondStartLoadsTheSavedIsland() {
		Island.pastTutorial();
		Launch.start();
		GameState.addCash(500);
		Island.put("road", 3, 20, 19);
		Island.put("smallhouse1", 2, 20, 20, "constructionTimeStamp", "" + F.getYYYYMMDDHHSS(3600));
		Launch.controller().pause().stop().destroy();

		Launch.start();
		assertEquals(3, GameState.getUnits().size());
		assertTrue(Grid.getTile(15, 9).getObject() instanceof Port);
		assertTrue(Grid.getTile(20, 19).getObject() instanceof Road);
		StaticUnit house = Grid.getTile(20, 20).getObject();
		assertTrue(house instanceof Residential);
		assertEquals(2, house.getState());
		long left = house.getConstructionTimer().getTimeLeftSeconds();
		assertTrue(left > 3500 && left <= 3600);
		assertEquals(75500, GameState.getAmountCash());
		assertEquals(3, DataManager.getObjects().size());
	}

	/** J01 rules: loading keeps the newest of two rows on a tile, makes road variants roads, drops rows without a place. */
	@Test
	public void J01_loadCleansTheSavedRows() {
		Island.pastTutorial();
		Island.put("smallhouse1", 3, 20, 20);
		Island.put("tree_palm", 3, 20, 20);
		Island.put("road2", 3, 20, 19);
		HashMap<String, String> nowhere = new HashMap<String, String>();
		nowhere.put("key", "farm");
		DataManager.saveObject(nowhere);
		Launch.start();

		assertEquals(3, DataManager.getObjects().size());
		assertEquals("tree_palm", Island.row(20, 20).get("key"));
		assertEquals("road", Island.row(20, 19).get("key"));
		assertEquals("tree_palm", Grid.getTile(20, 20).getObject().getKey());
		assertTrue(Grid.getTile(20, 19).getObject() instanceof Road);
		assertEquals(3, GameState.getUnits().size());
	}

	/** J01: a saved island from database version 3 moves with the grid when the game updates the database. */
	@Test
	public void J01_updateFromVersion3ShiftsTheSavedObjects() {
		Island.pastTutorial();
		Island.put("smallhouse1", 3, 15, 15);
		DatabaseManager.getDB().setVersion(3);
		DatabaseManager.disconnect();
		Launch.start();

		assertEquals("smallhouse1", Island.row(20, 20).get("key"));
		assertTrue(Grid.getTile(20, 20).getObject() instanceof Residential);
	}

	private static final String[] TIMERS = { "constructionTimeStamp", "upgradeTimeStamp", "demolishTimeStamp" };
	private static final int[] TIMED_STATES = { 2, 4, 5 };

	/** J06: construction, upgrade and demolition end when their time is up, while away and while playing. */
	@Test
	public void J06_timedJobsFinishWhileAwayAndWhilePlaying() {
		Island.pastTutorial();
		for (int i = 0; i < 3; i++) {
			Island.put("smallhouse1", TIMED_STATES[i], 18 + 2 * i, 18, TIMERS[i], "" + F.getYYYYMMDDHHSS(-60));
			Island.put("smallhouse1", TIMED_STATES[i], 18 + 2 * i, 22, TIMERS[i], "" + F.getYYYYMMDDHHSS(3600));
		}
		Launch.start();
		Launch.play(1500);
		assertFinished(18);
		for (int i = 0; i < 3; i++) {
			assertEquals("" + TIMED_STATES[i], Island.row(18 + 2 * i, 22).get("state"));
		}

		StaticUnit building = Grid.getTile(18, 22).getObject();
		building.setConstructionTimeStamp(F.getYYYYMMDDHHSS(-1));
		Grid.getTile(20, 22).getObject().setUpgradeTimeStamp(F.getYYYYMMDDHHSS(-1));
		Grid.getTile(22, 22).getObject().setDemolishTimeStamp(F.getYYYYMMDDHHSS(-1));
		Launch.play(1500);
		assertFinished(22);
		assertEquals("3", Island.row(18, 22).get("state"));
		assertEquals("3", Island.row(20, 22).get("state"));
		assertEquals("1", Island.row(20, 22).get("currentLevel"));
		assertNull(Island.row(22, 22));
	}

	private static void assertFinished(int y) {
		assertEquals(3, Grid.getTile(18, y).getObject().getState());
		assertEquals(3, Grid.getTile(20, y).getObject().getState());
		assertEquals(1, Grid.getTile(20, y).getObject().getCurrentUpgradeLevel());
		assertNull(Grid.getTile(22, y).getObject());
	}
}
