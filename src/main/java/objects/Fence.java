/*
 * Fence piece sprite: the Type picks one of five cached images, then the piece is placed on its
 * tile.
 */
package objects;

import drawables.Image;

import engine.Tile;

public class Fence extends SpriteHolder {
	
	public enum Type {
		FAR_LEFT,
		LEFT,
		MID,
		RIGHT,
		FAR_RIGHT
	}
	
	public Fence(Tile tile, Type type) {
		if(type == Type.FAR_LEFT) {
			setSprite(Image.fromCache("images/fence/far_left.png"));
		}else if(type == Type.LEFT) {
			setSprite(Image.fromCache("images/fence/left.png"));
		}else if(type == Type.MID) {
			setSprite(Image.fromCache("images/fence/mid.png"));
		}else if(type == Type.RIGHT) {
			setSprite(Image.fromCache("images/fence/right.png"));
		}else if(type == Type.FAR_RIGHT) {
			setSprite(Image.fromCache("images/fence/far_right.png"));
		}
		
		// The piece sits 25 right of the tile's x, with its bottom aligned 12 above the tile's
		// bottom edge.
		setLocation((tile.getX()+25), (tile.getY()-12)+tile.getHeight()-getHeight());
	}

}
