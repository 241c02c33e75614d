package common;

public class Constants {

	/**
	 * Grid directions: NORTH is y-1, EAST x+1, SOUTH y+1, WEST x-1. The diagonals combine them.
	 */
	public enum Direction {
		NORTH, EAST, SOUTH, WEST, NORTH_EAST, NORTH_WEST, SOUTH_EAST, SOUTH_WEST
	}
}
