/*
 * Runs the game clock through Launch.play to check what happens over time. It covers tenants and
 * employees leaving buildings, with the counts stored in the game state and shown on the HUD. It
 * also covers a taxi spawning on a row of roads and moving one road at a time, and the
 * minutes-played counter.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrarix.cityisland.R;

import common.F;

import java.util.HashSet;

import managers.DataManager;

import objects.Road;

import org.junit.Test;
import org.junit.runner.RunWith;

import support.GameTestRunner;
import support.Island;
import support.Launch;

import vehicles.Taxi;
import vehicles.Vehicle;

@RunWith(GameTestRunner.class)
public class CityTest {

	/** J19: each tick (during the tutorial) road-less buildings lose 10 % of their people; rows, stats and HUD follow. */
	@Test
	public void J19_cityTickMovesTenantsAndJobsAndUpdatesTheHud() {
		Island.pastTutorial();
		DataManager.setGameStateProperty("tutorialReady", 0);
		Island.put("smallhouse2", 3, 20, 20, "currentTenants", "10");
		Island.put("farm", 3, 17, 20, "currentEmployees", "6");
		Island.put("tree_palm", 3, 24, 24);
		Launch.start();
		// The counts are read after start because they have already dropped below the saved 10 and
		// 6 by then; the next second removes exactly one tenant.
		int tenants = F.toInt(Island.row(20, 20).get("currentTenants"), 0);
		int employees = F.toInt(Island.row(17, 20).get("currentEmployees"), 0);
		assertTrue(tenants < 10 && employees < 6);

		Launch.play(1000);
		assertEquals("" + (tenants - 1), Island.row(20, 20).get("currentTenants"));
		assertTrue(F.toInt(Island.row(17, 20).get("currentEmployees"), 0) < employees);
		employees = F.toInt(Island.row(17, 20).get("currentEmployees"), 0);
		assertEquals("" + (tenants - 1), DataManager.getGameStateProperty("_tenants"));
		assertEquals("" + employees, DataManager.getGameStateProperty("_employees"));
		// The totals after the slash, 10 and 6, match the values saved before start, while the
		// first numbers follow the ticks.
		assertEquals("6", DataManager.getGameStateProperty("_jobs"));
		assertEquals((tenants - 1) + " / 10", Island.text(R.id.population_value));
		assertEquals(employees + " / 6", Island.text(R.id.jobs_value));
		assertEquals("30%", Island.text(R.id.happiness_value));
	}

	/** J20: with 12 roads a taxi spawns within 5 s and drives from road to neighbouring road. */
	@Test
	public void J20_trafficSpawnsAndDrivesOnRoads() {
		Island.pastTutorial();
		// Twelve road tiles along y = 20, from x = 8 to 19.
		for (int x = 8; x < 20; x++) {
			Island.put("road", 3, x, 20);
		}
		Island.start();
		Launch.play(5000);
		assertEquals(1, GameState.getVehicles().size());
		Vehicle taxi = GameState.getVehicles().get(0);
		assertTrue(taxi instanceof Taxi);

		HashSet<Road> visited = new HashSet<Road>();
		Road last = taxi.getNextRoad();
		for (int i = 0; i < 40; i++) {
			Launch.play(100);
			Road road = taxi.getNextRoad();
			// In each 100 ms step, the taxi's next road is either the same road or one step away
			// in x or y, so it never jumps across the grid.
			assertTrue(road == last || Math.abs(road.getGridX() - last.getGridX()) + Math.abs(road.getGridY() - last.getGridY()) == 1);
			visited.add(road);
			last = road;
		}
		assertTrue(visited.size() >= 4);
	}

	/** J26: every 59 s of play count a minute played (gamestate minutesPlayed, Game.getMinutesPlayed). */
	@Test
	public void J26_minutesPlayedAreCounted() {
		Island.pastTutorial();
		Island.start();
		int counted = Game.getMinutesPlayed();
		String stored = DataManager.getGameStateProperty("minutesPlayed");
		// Advances in 1 s steps, for at most 60 s, until the counter changes.
		for (int played = 0; played < 60000 && Game.getMinutesPlayed() == counted; played += 1000) {
			Launch.play(1000);
		}
		assertEquals(counted + 1, Game.getMinutesPlayed());
		assertEquals(F.toInt(stored, 0) + 1, (int) F.toInt(DataManager.getGameStateProperty("minutesPlayed"), 0));
		// The first minute was counted less than a second ago, so 55 s more stays short of the 59
		// s period and must not count a second minute.
		Launch.play(55000);
		assertEquals(counted + 1, Game.getMinutesPlayed());
	}
}
