/*
 * Places 45 background tiles in 5 rows of 9, each tile 400 wide and rows 418 apart; tile r,c lands
 * at (400c, 418r), so row 2, column 3 sits at (1200, 836).
 */
package engine;

import drawables.Image;

import objects.SpriteHolder;

public class Background {
	
	public static void create () {
		int x = 0;
		int y = 0;
		String file;
		SpriteHolder holder;
		for (int r = 0; r < 5; r++) {
			for (int c = 0; c < 9; c++) {
				file = "images/background/background_"+r+"_"+c+".png";
				holder = new SpriteHolder();
				Image sprite = Image.fromCache(file);
				sprite.setAntiAliasing(false);
				holder.setSprite(sprite);
				holder.setLocation(x, y);
				x += 400;
			}
			x = 0;
			y += 418;
		}
	}
	
}
