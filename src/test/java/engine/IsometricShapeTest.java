package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.Point;
import common.Polygon;

import org.junit.Test;

public class IsometricShapeTest {

	private static void assertPoint(int x, int y, Point p) {
		assertEquals("x", x, p.x);
		assertEquals("y", y, p.y);
	}

	@Test
	public void cornersFollowTheTileCountsNotTheBoxSize() {
		// One tile: the diamond fills its 100x50 box.
		IsometricShape tile = new IsometricShape(200, 100, 1, 1);
		assertEquals(100, tile.getWidth());
		assertEquals(50, tile.getHeight());
		assertPoint(250, 100, tile.getTopCorner());
		assertPoint(200, 125, tile.getLeftCorner());
		assertPoint(300, 125, tile.getRightCorner());
		assertPoint(250, 150, tile.getBottomCorner());

		// 3 tiles along x (down-right), 1 along y (down-left): the top corner sits 50 px in.
		IsometricShape wide = new IsometricShape(0, 0, 3, 1);
		assertEquals(200, wide.getWidth());
		assertEquals(100, wide.getHeight());
		assertPoint(50, 0, wide.getTopCorner());
		assertPoint(0, 25, wide.getLeftCorner());
		assertPoint(200, 75, wide.getRightCorner());
		assertPoint(150, 100, wide.getBottomCorner());
	}

	@Test
	public void cornersIgnoreAnOverriddenWidth() {
		IsometricShape grid = new IsometricShape(1000 - 2900, 40, 58, 58) {
			@Override
			public int getWidth() {
				return 27 * 2 * 100;
			}
		};
		// The grid's top corner is the point it was built around.
		assertPoint(1000, 40, grid.getTopCorner());
		assertPoint(1000, 40 + 58 * 50, grid.getBottomCorner());
	}

	@Test
	public void shapeContainsPointsInsideAndOnTheEdgesOnly() {
		// Diamond with corners (250,100), (300,125), (250,150), (200,125).
		Polygon diamond = new IsometricShape(200, 100, 1, 1).getShape();
		assertTrue(diamond.contains(new Point(250, 125)));
		assertTrue(diamond.contains(new Point(210, 125)));
		// Exactly on each edge, and on a corner.
		assertTrue(diamond.contains(new Point(260, 105)));
		assertTrue(diamond.contains(new Point(280, 135)));
		assertTrue(diamond.contains(new Point(220, 135)));
		assertTrue(diamond.contains(new Point(240, 105)));
		assertTrue(diamond.contains(new Point(300, 125)));
		// One pixel beyond an edge, and the corners of the bounding box.
		assertFalse(diamond.contains(new Point(260, 104)));
		assertFalse(diamond.contains(new Point(281, 136)));
		assertFalse(diamond.contains(new Point(201, 101)));
		assertFalse(diamond.contains(new Point(299, 149)));
		assertFalse(diamond.contains(new Point(301, 125)));
	}
}
