/*
 * Animated fire sprite on one side of a tile, cycling a four-frame strip from a random starting
 * frame.
 */
package objects;

import common.F;
import common.Timer;

import drawables.Image;

import engine.Tile;

public class Fire extends SpriteHolder {
	private static final int fps = 10;
	private Timer timer;
	
	public enum Side {
		SOUTH,
		EAST
	}
	
	public Fire(Tile tile, Side side) {
		setSprite(Image.fromCache("images/fire.png", 4, 1));
		setTile(F.getRandom(0, 3), 0);
		// Z-order comes from the tile's coordinates plus two, drawing the fire over that tile.
		setZindex(tile.getCoordX()+1+tile.getCoordY()+1);
		scale(1.20f, 1.20f);
		timer = new Timer();
		timer.start();
		
		if(side == Side.SOUTH) {
			setLocation((tile.getTopCorner().x), (tile.getRightCorner().y-getHeight()-16));
		}else{
			setLocation((tile.getLeftCorner().x), (tile.getLeftCorner().y-getHeight()-16));
			// East-side fire uses the left corner and a mirrored sprite.
			mirror();
		}
		
	}
	
	@Override
	public void onSceneUpdate() {
		// At 10 fps a frame lasts 100 ms, and the modulo wraps frame 3 back to frame 0.
		if(timer.getProgressMillis() >= (1000/fps)) {
			setTile((getTileIndexX()+1)%4, 0);
			timer.start();
		}
	}

}
