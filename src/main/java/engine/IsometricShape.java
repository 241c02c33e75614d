package engine;

import common.Point;
import common.Polygon;

/**
 * An isometric diamond of tilesX by tilesY tiles (100x50 px each) and its bounding box. The
 * tile x axis runs down to the right and the y axis down to the left, from the top corner.
 */
public class IsometricShape {
	/** Half the size of a tile (Tile.WIDTH / 2, Tile.HEIGHT / 2). */
	private static final int HALF_W = 50;
	private static final int HALF_H = 25;

	private int x;
	private int y;
	private int tilesX;
	private int tilesY;

	/**
	 * @param boxX left edge of the bounding box
	 * @param boxY top edge of the bounding box
	 */
	public IsometricShape(int boxX, int boxY, int tilesX, int tilesY) {
		this.x = boxX;
		this.y = boxY;
		this.tilesX = tilesX;
		this.tilesY = tilesY;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return (tilesX + tilesY) * HALF_W;
	}

	public int getHeight() {
		return (tilesX + tilesY) * HALF_H;
	}

	// The corners use the constructor's fields only: subclasses (Grid) override getWidth/getHeight
	// with other meanings.
	public Point getTopCorner() {
		return new Point(x + tilesY * HALF_W, y);
	}

	public Point getLeftCorner() {
		return new Point(x, y + tilesY * HALF_H);
	}

	public Point getRightCorner() {
		return new Point(x + (tilesX + tilesY) * HALF_W, y + tilesX * HALF_H);
	}

	public Point getBottomCorner() {
		return new Point(x + tilesX * HALF_W, y + (tilesX + tilesY) * HALF_H);
	}

	public Polygon getShape() {
		return new Polygon(getTopCorner(), getRightCorner(), getBottomCorner(), getLeftCorner());
	}
}
