/*
 * One cell of the isometric grid. It places its diamond in pixels from its grid coordinates and
 * reads its terrain type from Game.GRID_TILETYPES. It holds at most one StaticUnit and an unlocked
 * flag. It builds its list of up to four neighbours from Grid on first request, and setUnlocked
 * drops that cached list.
 */
package engine;

import common.Constants;
import common.Point;

import game.Game;
import game.Grid;

import java.util.ArrayList;

import objects.StaticUnit;

public class Tile extends IsometricShape {
	
	public static final int WIDTH = 100;
	public static final int HEIGHT = 50;
	
	public enum Type {
		LAND, BEACH, WATER, SHORE, UNAVAILABLE
	}
	
	private int coordX;
	private int coordY;
	private Type type;
	private StaticUnit object;
	private boolean unlocked = false;
	private ArrayList<TileNeighbour> neighbours;
	
	public Tile(int coord_x, int coord_y) {
		// The origin is topCorner.x + (cx − cy)·50 − 50 and topCorner.y + (cx + cy)·25. For tile
		// (3,1) with its top corner at (1800,0), that gives (1850,100).
		super(Game.grid.getTopCorner().x + ((coord_x - coord_y) * WIDTH / 2) - WIDTH / 2, Game.grid.getTopCorner().y + ((coord_x + coord_y) * HEIGHT / 2), 1, 1);
		
		coordX = coord_x;
		coordY = coord_y;
		type = Type.UNAVAILABLE;
		
		// The table is indexed row by y, then column by x. Coordinates outside the table, or codes
		// other than 0–3, leave the type UNAVAILABLE.
		if (coordY < Game.GRID_TILETYPES.length && coordX < Game.GRID_TILETYPES[0].length) {
			int nrType = Game.GRID_TILETYPES[coordY][coordX];
			if (nrType == 0) {
				type = Type.WATER;
			} else if (nrType == 1) {
				type = Type.SHORE;
			} else if (nrType == 2) {
				type = Type.BEACH;
			} else if (nrType == 3) {
				type = Type.LAND;
			}
		}
	}
	
	public boolean isUnlocked() {
		return unlocked;
	}
	
	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
		this.neighbours = null; // This will trigger a recalculation of neighbour 
		// tiles when the neighbour is getting unlocked
	}
	
	public StaticUnit getObject() {
		return object;
	}
	
	public Point getCoordinates() {
		return new Point(coordX, coordY);
	}
	
	public int getCoordX() {
		return coordX;
	}
	public int getCoordY() {
		return coordY;
	}
	public Type getType() {
		return type;
	}
	
	public void placeObject(StaticUnit object) {
		this.object = object;
		// The placed unit's z index is updated as soon as it is assigned.
		this.object.setZindex();
	}
	
	public void removeObject() {
		this.object = null;
	}
	
	public static int getX(int coordX, int coordY) {
		// The grid is anchored at half the grid width here, not at its top corner, and there is no
		// −WIDTH/2 shift. For (3,1) with a grid width of 3600: 1800 + 150 − 50 = 1900.
		return Game.grid.getWidth()/2 + coordX*WIDTH/2 - coordY*WIDTH/2;
	}
	
	public static int getY(int coordX, int coordY) {
		// Ignores the grid's top corner, so for (3,1) this gives 100.
		return (coordX + coordY)*HEIGHT/2;
	}
	
	/**
	 * Calculate the center of the tile (in pixels)
	 * @return X coordinate of the center of the tile in pixels
	 */
	public int getCenterPixelX() {
		// Uses the inherited pixel origin, so the center is 50 pixels to its right.
		return getX() + Tile.WIDTH / 2;
	}
	
	/**
	 * Calculate the center of the tile (in pixels)
	 * @return Y coordinate of the center of the tile in pixels
	 */
	public int getCenterPixelY() {
		return getY() + Tile.HEIGHT / 2;
	}
	
	public ArrayList<TileNeighbour> getNeighbours() {
		if (this.neighbours == null) {
			this.neighbours = new ArrayList<TileNeighbour>();
			// Each bound check drops a neighbour off the grid's edge. A corner tile therefore gets
			// two entries, always in the order north, east, south, west.
			int max_x = Game.grid.getTileCountX();
			int max_y = Game.grid.getTileCountY();
			if (coordY > 0) {
				neighbours.add(new TileNeighbour(
					Constants.Direction.NORTH, 
					Grid.getTile(coordX, coordY-1))
				);
			}
			if (coordX < max_x - 1) {
				neighbours.add(new TileNeighbour(
					Constants.Direction.EAST, 
					Grid.getTile(coordX+1, coordY))
				);
			}
			if (coordY < max_y - 1) {
				neighbours.add(new TileNeighbour(
					Constants.Direction.SOUTH, 
					Grid.getTile(coordX, coordY+1))
				);
			}
			if (coordX > 0) {
				neighbours.add(new TileNeighbour(
					Constants.Direction.WEST, 
					Grid.getTile(coordX-1, coordY))
				);
			}
		}
		return this.neighbours;
	}
	
	@Override
	public String toString() {
		return "[" + coordX + "," + coordY + "]";
	}
	
	/**
	 * A non-static inner class, so each instance also keeps a reference to the tile that created
	 * it.
	 */
	public class TileNeighbour {
		
		private Constants.Direction direction;
		private Tile tile;
		
		public TileNeighbour(Constants.Direction direction, Tile tile) {
			this.direction = direction;
			this.tile = tile;
		}
		
		public Constants.Direction getDirection() {
			return this.direction;
		}
		
		public Tile getTile() {
			return this.tile;
		}
		
	}
}
