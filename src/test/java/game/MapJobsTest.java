/*
 * Drives the running island through map jobs: vehicle missions, pirate chest rewards, and the eye
 * and upgrade buttons that hide buildings or show level icons. Each test seeds saved state through
 * DataManager before Island.start, advances the game with Launch.play and acts with Touch taps or
 * Island clicks. Results are read back from GameState, from DataManager properties (kept as
 * strings) and from visible windows and sprites. Both chest tests go through tapDueChest, which
 * forces a chest to be due and checks that the find counter rises by one.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelrarix.cityisland.R;

import common.F;

import gui.MoneyReceived;

import managers.DataManager;
import managers.WindowManager;

import objects.PirateChest;
import objects.SpriteHolder;
import objects.StaticUnit;

import org.junit.Test;
import org.junit.runner.RunWith;

import support.GameTestRunner;
import support.Island;
import support.Launch;
import support.Touch;

import vehicles.Vehicle;

@RunWith(GameTestRunner.class)
public class MapJobsTest {

	@Test
	public void J21_vehicleMission() throws InterruptedException {
		Island.pastTutorial();
		// Set before Island.start so the loaded game begins with them.
		DataManager.setGameStateProperty("xp", 300);
		DataManager.setGameStateProperty("dollars", 75000);
		// Lays 21 road tiles on each of rows 20 and 22, x from 6 to 26 inclusive.
		for (int x = 6; x <= 26; x++) {
			Island.put("road", 3, x, 20);
			Island.put("road", 3, x, 22);
		}
		Island.start();
		// Baselines are read after start, so the last assertion sees only what the mission paid.
		int dollars = GameState.getAmountCash();
		int xp = GameState.getAmountXP();
		SpriteHolder icon = null;
		// the mission timer runs on the wall clock: 3-10 s
		for (long end = System.currentTimeMillis() + 20000; icon == null && System.currentTimeMillis() < end;) {
			// The real sleep lets the wall clock move, which Launch.play alone does not.
			Thread.sleep(100);
			Launch.play(250);
			// Any vehicle with a visible icon will do; the last one found is kept.
			for (Vehicle vehicle : GameState.getVehicles()) {
				if (vehicle.getIcon() != null && vehicle.getIcon().isVisible()) {
					icon = vehicle.getIcon();
				}
			}
		}
		assertNotNull(icon);
		// the icon's top left part
		Touch.tap(icon.getX() + 5, icon.getY() + 5);
		Launch.play(100);
		assertTrue(WindowManager.isVisible(gui.Mission.class.getName()));
		Island.click(R.id.button_ok);
		// Properties come back as strings, so the first completed mission reads "1".
		assertEquals("1", DataManager.getGameStateProperty("missionsCompleted"));
		// The reward may be cash, XP or both, so either rise passes.
		assertTrue(GameState.getAmountCash() > dollars || GameState.getAmountXP() > xp);
	}

	/** Starts with the chest due after the given number found, and taps it. */
	private static void tapDueChest(int found) {
		Island.pastTutorial();
		// A timestamp long past makes the chest due as soon as the island starts.
		DataManager.setGameStateProperty("nextPirateChestTimeStamp", "20000101000000");
		// The count of chests found before decides which chest this one is.
		DataManager.setGameStateProperty("piratechestsFound", found);
		Island.start();
		SpriteHolder chest = null;
		// Keeps the last PirateChest holder in the scene.
		for (SpriteHolder holder : Game.mEngine.getScene().getHolders()) {
			if (holder instanceof PirateChest) {
				chest = holder;
			}
		}
		assertTrue(chest.isVisible());
		Touch.tap(chest.getX() + chest.getWidth() / 2, chest.getY() + chest.getHeight() / 2);
		Launch.play(100);
		assertTrue(WindowManager.isVisible(MoneyReceived.class.getName()));
		// With found 0 the counter must read "1" afterwards.
		assertEquals("" + (found + 1), DataManager.getGameStateProperty("piratechestsFound"));
	}

	@Test
	public void J22_pirateChest() {
		tapDueChest(0);
		// 75000 is the cash this island starts with, as everySixthPirateChestPaysGold shows
		// unchanged; the chest adds at least 1500.
		assertTrue(GameState.getAmountCash() >= 75000 + 1500);
		long next = Long.parseLong(DataManager.getGameStateProperty("nextPirateChestTimeStamp"));
		// The next chest is due four hours (14400 s) from now, give or take 5 s.
		assertEquals(4 * 3600, F.getSecondsDiff(F.getYYYYMMDDHHSS(), next), 5);
	}

	@Test
	public void everySixthPirateChestPaysGold() {
		// With six chests found before, the tap pays gold only: gold ends at 51 and cash stays at
		// 75000.
		tapDueChest(6);
		assertEquals(51, GameState.getAmountGold());
		assertEquals(75000, GameState.getAmountCash());
	}

	@Test
	public void J27_eyeHidesBuildings() {
		Island.startWith("smallhouse1", 3, 20, 20);
		StaticUnit house = Grid.getTile(20, 20).getObject();
		// No blocks sprite shows while buildings are drawn; hiding the house shows one.
		assertEquals(0, Island.shownSprites("images/blocks_1_1.png"));
		Island.click(R.id.button_eye);
		assertFalse(GameState.showBuildings);
		assertFalse(house.isVisible());
		assertEquals(1, Island.shownSprites("images/blocks_1_1.png"));
		Island.click(R.id.button_eye);
		// A second click brings the buildings back.
		assertTrue(GameState.showBuildings && house.isVisible());
	}

	@Test
	public void J28_upgradeLevelLabels() {
		Island.startWith("smallhouse1", 3, 20, 20);
		Island.click(R.id.button_upgrades);
		assertTrue(GameState.showUpgrades);
		// the house and the port
		assertEquals(2, Island.shownSprites("images/icon_level0.png"));
		Island.click(R.id.button_upgrades);
		assertFalse(GameState.showUpgrades);
		// The second click turns the level icons off again.
		assertEquals(0, Island.shownSprites("images/icon_level0.png"));
	}
}
