/*
 * A unit that moves facing one of four directions, with a separate icon sprite kept alongside it.
 * move installs a new MoveModifier and picks the sprite-sheet tile for the direction; isMoving and
 * isFinishedMoving read that modifier. The icon starts hidden and is removed from the scene
 * together with the unit.
 */
package objects;

import common.Constants.Direction;

import drawables.Image;

import engine.Scene;

public class MovingUnit extends SpriteHolder {

	private SpriteHolder icon;
	private Direction direction = Direction.NORTH;
	private String fileName;

	public MovingUnit(String fileName) {
		this.fileName = fileName;
		this.icon = new SpriteHolder();
		icon.setVisible(false);
	}

	public String getFileName() {
		return fileName;
	}

	public Direction getDirection() {
		return direction;
	}

	public SpriteHolder getIcon() {
		return icon;
	}

	public boolean isMoving() {
		// False with no modifier; an unstarted modifier reports progress 0 and so counts as
		// moving.
		return getMoveModifier() != null && getMoveModifier().getProgress() < 100;
	}

	public boolean isFinishedMoving() {
		return getMoveModifier() != null && getMoveModifier().isFinished();
	}

	public void setIcon(String assetPath) {
		if (assetPath != null) {
			Image img = (Image) icon.getSprite();
			// The image is reloaded only when the path differs, so repeated calls with the same
			// path keep the current sprite.
			if (img == null || img.getAssetPath() == null || !img.getAssetPath().equals(assetPath)) {
				icon.setSprite(Image.fromCache(assetPath));
			}
			icon.setVisible(true);
		} else {
			icon.setVisible(false);
		}
	}

	public void move(Direction direction, float startX, float startY, float endX, float endY, float durationMillis) {
		setMoveModifier(new MoveModifier(startX, startY, endX, endY, durationMillis));
		setDirection(direction);
	}

	private void setDirection(Direction direction) {
		this.direction = direction;
		// Row 0 holds one tile per direction: column 0 west, 1 north, 2 south, 3 east. Diagonals
		// store the direction but leave the tile unchanged.
		if (direction == Direction.WEST) {
			setTile(0, 0);
		} else if (direction == Direction.NORTH) {
			setTile(1, 0);
		} else if (direction == Direction.SOUTH) {
			setTile(2, 0);
		} else if (direction == Direction.EAST) {
			setTile(3, 0);
		}
	}

	public Direction getOppositeDirection(Direction direction) {
		// Maps each of the eight directions to its opposite; any other value, null included, falls
		// through to NORTH_WEST.
		return direction == Direction.NORTH ? Direction.SOUTH : direction == Direction.SOUTH ? Direction.NORTH : direction == Direction.EAST ? Direction.WEST : direction == Direction.WEST ? Direction.EAST : direction == Direction.NORTH_EAST ? Direction.SOUTH_WEST : direction == Direction.SOUTH_WEST ? Direction.NORTH_EAST : direction == Direction.NORTH_WEST ? Direction.SOUTH_EAST : Direction.NORTH_WEST;
	}

	@Override
	public void onRemoveFromScene() {
		if (icon != null) {
			Scene.remove(icon);
		}
	}

}
