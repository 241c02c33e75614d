/*
 * Holds the island's tile map in a 58 by 58 array shared statically. Only cells with x below
 * tileCountX and y below tileCountY are unlocked. Callers construct a Grid, call addTiles to fill
 * the array, then call addFences to mark the border. expand grows the unlocked block and redraws
 * the fences. The static lookups (getTile, isOccupied, isUnavailable, getPercentageFreeSpace) read
 * the array of whichever Grid was constructed last, and they need addTiles to have run first.
 */
package game;

import common.Point;
import common.Polygon;

import engine.IsometricShape;
import engine.Scene;
import engine.Tile;

import java.lang.reflect.Array;
import java.util.ArrayList;

import objects.Fence;
import objects.SpriteHolder;
import objects.StaticUnit;

public class Grid extends IsometricShape {
	/**
	 * Static, so constructing a new Grid replaces the array for every static caller; cells stay
	 * null until addTiles runs.
	 */
	private static Tile[][] grid;
	/**
	 * Size of the unlocked block; the constructor overwrites this default, and expand adds 2 to
	 * each count.
	 */
	private int tileCountX = 27;
	private int tileCountY = 27;
	
	public Grid(int topX, int topY, int tileCountX, int tileCountY) {
		super(topX - 2900, topY, 58, 58);
		this.tileCountX = tileCountX;
		this.tileCountY = tileCountY;
		
		// create grid array of 58 by 58 tiles
		int[] dimensions = new int[]{58, 58};
		// Array.newInstance with {58, 58} yields a Tile[58][58] whose cells all start as null.
		grid = (Tile[][]) Array.newInstance(Tile.class, dimensions);
	}
	
	public void addTiles() {
		// fill grid with 58 by 58 tiles
		for (int x = 0, xlen = grid.length; x < xlen; x++) {
			for (int y = 0, ylen = grid[x].length; y < ylen; y++) {
				grid[x][y] = new Tile(x, y);
				// With tileCountX = 27, columns 0 to 26 are unlocked and columns 27 to 57 are
				// locked.
				grid[x][y].setUnlocked(x < tileCountX && y < tileCountY);
			}
		}
	}
	
	public void addFences() {
		// remove old fences
		ArrayList<SpriteHolder> toRemove = new ArrayList<SpriteHolder>();
		ArrayList<SpriteHolder> holders = Game.mEngine.getScene().getHolders();
		// Fences are gathered first and removed in a second pass, so no removal happens while this
		// index loop walks the holder list.
		for (int i = 0, len = holders.size(); i < len; i++) {
			SpriteHolder holder = holders.get(i);
			if (holder instanceof Fence) {
				toRemove.add(holder);
			}
		}
		for (SpriteHolder holder : toRemove) {
			Scene.remove(holder);
		}
		
		// add new fences
		if (tileCountX < 43 && tileCountY < 43) {
			// Fences sit on row tileCountY, just outside the unlocked block; x runs to tileCountX
			// inclusive so the corner cell gets a fence, typed MID instead of LEFT.
			for (int x = 0; x <= tileCountX; x++) {
				// left
				Fence.Type type = Fence.Type.LEFT;
				if (x == 0) {
					type = Fence.Type.FAR_LEFT;
				}
				if (x == tileCountX) {
					type = Fence.Type.MID;
				}
				if (getTile(x, tileCountY).getType() == Tile.Type.LAND) {
					Scene.add(new Fence(grid[x][tileCountY], type));
				}
			}
			// Stops before tileCountY because the corner cell at (tileCountX, tileCountY) already
			// got a fence in the loop above.
			for (int y = 0; y < tileCountY; y++) {
				// right
				Fence.Type type = Fence.Type.RIGHT;
				if (y == 0) {
					type = Fence.Type.FAR_RIGHT;
				}
				// Only LAND tiles get a fence; other tile types along the edge stay open.
				if (getTile(tileCountX, y).getType() == Tile.Type.LAND) {
					Scene.add(new Fence(grid[tileCountX][y], type));
				}
			}
		}
	}
	
	@Override
	public int getWidth() {
		// With 27 by 27 unlocked tiles this gives 5400; getHeight gives 2700, half the width.
		return (tileCountX + tileCountY) * 100;
	}
	
	@Override
	public int getHeight() {
		return (tileCountX + tileCountY) * 50;
	}
	
	/**
	 * Requires addTiles to have run, since every cell is dereferenced.
	 */
	public void expand() {
		tileCountX += 2;
		tileCountY += 2;
		for (int x = 0, xlen = grid.length; x < xlen; x++) {
			for (int y = 0, ylen = grid[x].length; y < ylen; y++) {
				grid[x][y].setUnlocked(x < tileCountX && y < tileCountY);
			}
		}
		addFences();
	}
	
	/**
	 * Returns all 3364 cells, locked ones included, ordered by x and then by y.
	 */
	public ArrayList<Tile> getTiles() {
		ArrayList<Tile> tiles = new ArrayList<Tile>();
		for (int x = 0, xlen = grid.length; x < xlen; x++) {
			for (int y = 0, ylen = grid[x].length; y < ylen; y++) {
				tiles.add(grid[x][y]);
			}
		}
		return tiles;
	}
	
	public static int getPercentageFreeSpace() {
		int tilecount = 0;
		int free = 0;
		for (int x = 0, xlen = grid.length; x < xlen; x++) {
			for (int y = 0, ylen = grid[x].length; y < ylen; y++) {
				if (grid[x][y] != null && grid[x][y].isUnlocked()) {
					tilecount++;
					if (grid[x][y].getObject() == null) {
						free++;
					}
				}
			}
		}
		// Integer division truncates the result: 500 free tiles out of 729 unlocked gives 50000 /
		// 729 = 68.
		return (free * 100) / tilecount;
	}
	
	public int getTileCountX() {
		// Returns the array dimension (58), not the unlocked count held in tileCountX.
		return grid.length;
	}
	
	public int getTileCountY() {
		return grid[0].length;
	}
	
	public static Tile getTile(int x, int y) {
		if (x < 0 || x >= grid.length || y < 0 || y >= grid[x].length) return null;
		return grid[x][y];
	}
	
	public static boolean isOccupied(int x, int y) {
		Tile tile = getTile(x, y);
		// Coordinates outside the array count as occupied, so placement checks reject them.
		return (tile == null || tile.getObject() != null);
	}
	
	public boolean isWithinBounds(int x, int y) {
		// Unlike getTile, this tests against the unlocked block, not the array size.
		return (x >= 0 && x < tileCountX && y >= 0 && y < tileCountY);
	}
	
	public static boolean isUnavailable(int x, int y) {
		// tile is unavailable if it is too low or high or to the left or right of the island.
		Tile tile = getTile(x,  y);
		// Compares the tile's corner pixel positions with fixed limits; there is no null check, so
		// the tile must exist.
		return (tile.getTopCorner().y <= 0
			|| tile.getBottomCorner().y >= 2092
			|| tile.getLeftCorner().x <= 0
			|| tile.getRightCorner().x >= 3600);
	}
	
	public StaticUnit getClickedObject(Point mouse) {
		Tile tile = inside(mouse);
		// A click on a locked tile returns null even when that tile holds an object.
		return (tile != null && isWithinBounds(tile.getCoordX(), tile.getCoordY())) ? tile.getObject() : null;
	}
	
	public Tile inside(Point mouse) {
		if (mouse != null) {
			// Returns the first tile, in x-then-y order, whose box and polygon both contain the
			// point.
			for (int coordx = 0, xlen = grid.length; coordx < xlen; coordx++) {
				for (int coordy = 0, ylen = grid[coordx].length; coordy < ylen; coordy++) {
					// validate if within a square shape (faster than a polygon)
					Tile tile = grid[coordx][coordy];
					if (tile != null && mouse.x > tile.getX() && mouse.y > tile.getY()
						&& mouse.x < tile.getX() + Tile.WIDTH
						&& mouse.y < tile.getY() + Tile.HEIGHT) {
						Polygon shape = tile.getShape();
						// validate if within the polygon
						if (shape != null && shape.contains(mouse)) return tile;
					}
				}
			}
		}
		
		// outside of grid
		return null;
	}
	
}
