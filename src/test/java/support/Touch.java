package support;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelrarix.cityisland.R;

import common.Point;

import engine.Engine;

import game.Game;

/**
 * Touches the game view as a finger would, at points of the world (scene coordinates): the
 * events go through the view's own touch listener, Scene.onTouchEvent and Game's listener.
 */
public class Touch {

	public static void tap(int worldX, int worldY) {
		float[] s = toView(worldX, worldY);
		long down = SystemClock.uptimeMillis();
		send(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, s[0], s[1], 0));
		send(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, s[0], s[1], 0));
	}

	/** One finger from one world point to another, in the given number of moves. */
	public static void drag(int fromX, int fromY, int toX, int toY, int moves) {
		float[] a = toView(fromX, fromY);
		float[] b = toView(toX, toY);
		dragView(a[0], a[1], b[0], b[1], moves);
	}

	/** One finger across the view, in view pixels (the world under it moves along). */
	public static void dragView(float fromX, float fromY, float toX, float toY, int moves) {
		long down = SystemClock.uptimeMillis();
		send(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= moves; i++) {
			send(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / moves, fromY + (toY - fromY) * i / moves, 0));
		}
		send(MotionEvent.obtain(down, down + (moves + 1) * 20, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/** Where a world point shows in the game view, in view pixels. */
	public static float[] toView(int worldX, int worldY) {
		// Viewport.getPoint is linear in the engine coordinates: invert it
		Point o = Engine.viewport.getPoint(0, 0);
		Point u = Engine.viewport.getPoint(1000, 1000);
		float engineX = (worldX - o.x) * 1000f / (u.x - o.x);
		float engineY = (worldY - o.y) * 1000f / (u.y - o.y);
		View view = view();
		return new float[] { engineX * view.getWidth() / Game.mEngine.getWidth(),
				engineY * view.getHeight() / Game.mEngine.getHeight() };
	}

	public static View view() {
		return Game.instance.findViewById(R.id.glsurfaceview);
	}

	public static void send(MotionEvent event) {
		view().dispatchTouchEvent(event);
		event.recycle();
	}
}
