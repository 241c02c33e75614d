package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import engine.Engine;

import gui.HUD;
import gui.LoadingScreen;

import java.util.ArrayList;
import java.util.HashMap;

import managers.DataManager;

import objects.Port;
import objects.StaticUnit;

import org.junit.Test;
import org.junit.runner.RunWith;

import support.GameTestRunner;
import support.Launch;

@RunWith(GameTestRunner.class)
public class LaunchTest {

	/** J01: a new player's first start loads the island with the port and the start money. */
	@Test
	public void J01_newPlayerGetsThePortAndStartMoney() {
		Game game = Launch.start();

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
		assertEquals(F.numberFormat(75000, true), ((TextView) game.findViewById(R.id.dollars)).getText().toString());
		assertEquals(F.numberFormat(50, true), ((TextView) game.findViewById(R.id.gold)).getText().toString());
		assertEquals("1", ((TextView) game.findViewById(R.id.xp_level)).getText().toString());
	}
}
