/*
 * Clouds drift across the scene as sprites that replace themselves. spawn() adds a cloud only
 * while fewer than four have been counted. Each cloud picks a random image, scale and start point,
 * then moves with a MoveModifier. When the move finishes, onSceneUpdate swaps it for a fresh
 * cloud.
 */
package objects;

import common.F;

import engine.Scene;

public class Cloud extends SpriteHolder {
	
	private static int count = 0;
	public static void reset() { count = 0; }
	private MoveModifier modifier;
	
	public Cloud() {
		createSprite("images/cloud"+F.getRandom(1, 2)+".png");
		animate();
	}
	
	public static void spawn() {
		if(count < 4) {
			Cloud cloud = new Cloud();
			Scene.add(cloud);
		}
	}
	
	private void respawn() {
		Scene.remove(this);
		Cloud cloud = new Cloud();
		Scene.add(cloud);
	}
	
	private void animate() {
		// Scale factor is a random integer divided by 100, so a draw of 350 gives 3.5 on both
		// axes.
		float x = F.getRandom(200, 650)/100f;
		scale(x, x);
		int fromX = F.getRandom(-400, -200);
		int fromY = F.getRandom(523, 3138);
		// spread the first clouds across the scene
		if(count < 4) {
			// The shift is count*720, so with count 2 the start moves right by 1440.
			fromX += (count*3600/5);
			count++;
		}
		int toX = 3600;
		int toY = fromY-1394;
		setLocation(fromX, fromY);
		modifier = new MoveModifier(fromX, fromY, toX, toY, 100000f);
		setMoveModifier(modifier);
	}

	@Override
	public void onSceneUpdate() {
		// Clearing the modifier first makes respawn run once for a finished move.
		if(modifier != null && modifier.isFinished()) {
			modifier = null;
			respawn();
		}
	}

}
