/*
 * Launches the game and collects every buildable key: port, road and the five GridObject category
 * arrays. It also collects the set of tile types the loaded map contains. For each key it then
 * checks the ObjectDefinition properties against those tile types and against the residential and
 * commercial rules.
 */
package definitions;

import static org.junit.Assert.assertTrue;

import common.F;

import engine.Tile;

import game.Game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import managers.ObjectManager;

import objects.GridObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import support.GameTestRunner;
import support.Launch;

@RunWith(GameTestRunner.class)
public class ObjectsDataTest {

	/**
	 * A missing or non-numeric property reads as 0, so the ">= 1" checks fail on it.
	 */
	private static int number(String key, String name) {
		return F.toInt(ObjectDefinition.getProperty(key, name), 0);
	}

	/** objects.properties gives every key the game can build a name, footprint, surface and staff. */
	@Test
	public void everyBuildableKeyHasItsProperties() {
		// The launch loads the definitions and fills Game.grid, whose tiles give the surfaces to
		// compare against.
		Launch.start();
		ArrayList<String> keys = new ArrayList<String>(Arrays.asList("port", "road"));
		for (String[] category : new String[][] { GridObject.RESIDENTIAL, GridObject.COMMERCIAL,
				GridObject.COMMUNITY, GridObject.SPECIAL, GridObject.DECORATION }) {
			keys.addAll(Arrays.asList(category));
		}
		HashSet<Tile.Type> mapSurfaces = new HashSet<Tile.Type>();
		for (Tile tile : Game.grid.getTiles()) {
			mapSurfaces.add(tile.getType());
		}
		for (String key : keys) {
			String name = ObjectDefinition.getProperty(key, ObjectDefinition.NAME);
			assertTrue(key, name != null && name.trim().length() > 0);
			assertTrue(key, number(key, ObjectDefinition.BLOCKSX) >= 1 && number(key, ObjectDefinition.BLOCKSY) >= 1);
			String surface = ObjectDefinition.getProperty(key, ObjectDefinition.SURFACE);
			// The surface may be absent; if it is set, the whole value must be one of the four
			// names, in any letter case.
			assertTrue(key + ": " + surface, surface == null || surface.toLowerCase().matches("land|beach|shore|water"));
			// The tile type the ObjectManager gives the key must occur on the loaded map.
			assertTrue(key, mapSurfaces.contains(ObjectManager.getTileType(key)));
			if (ObjectManager.isResidential(key)) {
				assertTrue(key, number(key, ObjectDefinition.MAXTENANTS) >= 1);
			}
			if (ObjectManager.isCommercial(key)) {
				assertTrue(key, number(key, ObjectDefinition.MAXEMPLOYEES) >= 1);
			}
		}
	}
}
