/*
 * Checks the grid's mapping from screen points to tiles and objects on the island loaded at first
 * start. It covers each tile's centre, points in a tile's box but outside its diamond, the port's
 * footprint, and neighbour counts at the grid's far edges.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import common.Point;

import engine.Tile;

import objects.Port;
import objects.StaticUnit;

import org.junit.Test;
import org.junit.runner.RunWith;

import support.GameTestRunner;
import support.Launch;

@RunWith(GameTestRunner.class)
public class GridTest {

	/** Grid.inside and getClickedObject on the tiles of the loaded island. */
	@Test
	public void pointsMapToTheTileAndObjectUnderThem() {
		Launch.start();
		Grid grid = Game.grid;
		for (int x = 0; x < grid.getTileCountX(); x++) {
			for (int y = 0; y < grid.getTileCountY(); y++) {
				Tile tile = Grid.getTile(x, y);
				// The message names the tile's coordinates, so a failing tile is easy to find.
				assertSame(x + "," + y, tile, grid.inside(new Point(tile.getCenterPixelX(), tile.getCenterPixelY())));
			}
		}
		// in a tile's box but outside its diamond: the neighbour's tile, or none beyond the island's edge
		Tile inner = Grid.getTile(10, 10);
		// The point 5 pixels right and down from the top left of tile (10,10) lies in tile (9,10);
		// the same offset at (0,0) has no tile.
		assertSame(Grid.getTile(9, 10), grid.inside(new Point(inner.getX() + 5, inner.getY() + 5)));
		Tile corner = Grid.getTile(0, 0);
		assertNull(grid.inside(new Point(corner.getX() + 5, corner.getY() + 5)));
		assertNull(grid.inside(new Point(corner.getCenterPixelX(), corner.getY() - 1)));

		StaticUnit port = Grid.getTile(15, 9).getObject();
		assertTrue(port instanceof Port);
		// Every tile of the port's footprint, from (15,9) over getBlocksSizeX by getBlocksSizeY
		// tiles, must return the port.
		for (int x = 15; x < 15 + port.getBlocksSizeX(); x++) {
			for (int y = 9; y < 9 + port.getBlocksSizeY(); y++) {
				Tile tile = Grid.getTile(x, y);
				assertSame(port, grid.getClickedObject(new Point(tile.getCenterPixelX(), tile.getCenterPixelY())));
			}
		}
		// The first tile just past the footprint in x must return no object.
		Tile free = Grid.getTile(15 + port.getBlocksSizeX(), 9);
		assertNull(grid.getClickedObject(new Point(free.getCenterPixelX(), free.getCenterPixelY())));
		assertNull(grid.getClickedObject(new Point(corner.getX() + 5, corner.getY() + 5)));

		// the last column and row have no neighbours off the grid
		assertEquals(3, Grid.getTile(grid.getTileCountX() - 1, 5).getNeighbours().size());
		assertEquals(3, Grid.getTile(5, grid.getTileCountY() - 1).getNeighbours().size());
	}
}
