/*
 * A camera window over a fixed world of 3600×2092 pixels. The window's position is stored as
 * negated offsets, so panning right makes x more negative. Zoom is clamped to the static limits
 * the constructor sets for phones or tablets. setZoom resizes the engine camera and pans by half
 * the change in size. getPoint turns touch coordinates into world coordinates.
 */
package engine;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.e3roid.opengl.Camera;
import com.e3roid.opengl.GLHelper;

import common.Point;
import common.Rectangle;

import game.Game;

import javax.microedition.khronos.opengles.GL11;

public class Viewport extends Rectangle {
	
	
	public static float MAX_ZOOM;
	public static float MIN_ZOOM;
	
	private static int initialWidth;
	private static int initialHeight;
	
	@Deprecated
	public static int MARGIN_LEFT = 0;
	@Deprecated
	public static int MARGIN_TOP = 0;
	
	/** Current zoom factor */
	private float zoomfactor;
	private long mLastMoveTime;
	
	public Viewport(int width, int height) {
		super(0, 0, width, height);
		this.zoomfactor = 1.0f;
		this.width = initialWidth = width;
		this.height = initialHeight = height;
		
		// Each new Viewport resets these shared static limits.
		MIN_ZOOM = 0.2f;
		MAX_ZOOM = 0.6f;
		
		if (Game.isTablet()) {
			MIN_ZOOM = 0.3f;
			MAX_ZOOM = 0.7f;
		}
		
		mLastMoveTime = SystemClock.uptimeMillis();
	}
	
	public void move(float move_x, float move_y) {
		move(move_x, move_y, true);
	}
	
	public void move(float move_x, float move_y, boolean lock) {
		long now = System.currentTimeMillis();
		
		// In locked mode, a move that comes within 150 ms of the last accepted move is dropped.
		if (!lock || now - mLastMoveTime > 150) {
			// Clamps x between −(3600 − width) and 0. For example, with a width of 1440, x = −100
			// and a move of −3000 gives −3100, which is clamped to −2160.
			this.x = (int) Math.max(Math.min(0, x + move_x), 
					(3600 - width)*-1);
			
			this.y = (int) Math.max(Math.min(0, y + move_y), 
					(2092 - height)*-1);
			
			mLastMoveTime = now;
		}
	}
	
	public void setCenter(int center_x, int center_y) {
		// Sets the offsets so the given world point sits in the middle of the current window.
		this.x = (center_x - this.width/2) * -1;
		this.y = (center_y - this.height/2) * -1;
	}
	
	public Point getPoint(MotionEvent e, int pointerIndex) {
		return getPoint((int) e.getX(pointerIndex), (int) e.getY(pointerIndex));
	}
	
	public Point getPoint(MotionEvent e) {
		return getPoint((int) e.getX(), (int) e.getY());
	}
	
	public Point getPoint(Point p) {
		return getPoint(p.x, p.y);
	}
	
	public Point getPoint(int ev_p_x, int ev_p_y) {
		// The screen position is scaled by the current size over the initial size, then the offset
		// is added. With x = −500, width 1440, initial width 720 and a touch at 100, the result is
		// 500 + 200 = 700.
		return new Point(
				(x * -1) + (this.width * ev_p_x / initialWidth),
				(y * -1) + (this.height * ev_p_y / initialHeight)
		);
	}
	
	public float getZoom() {
		return this.zoomfactor;
	}
	
	public boolean setZoom(float zoom) {
		if (Game.instance != null && Game.mEngine != null && Game.mEngine.getCamera() != null) {
			
			Camera cam = Game.mEngine.getCamera();
			
			float z = Math.min(MAX_ZOOM, zoom);
			z = Math.max(MIN_ZOOM, z);
			// The window covers the world scaled by z. At 0.4 this gives 1440×836, after
			// truncating 836.8.
			int new_width = (int) (3600*z);
			int new_height = (int) (2092*z);
			
			this.zoomfactor = z;
			cam.setView(new_width, new_height);
			// Shifting by half the change in size keeps the center in place. The move is unlocked
			// so the 150 ms limit cannot drop it.
			this.move(
				(new_width - this.width) / 2, 
				(new_height - this.height) / 2, false
			);
			this.width = cam.getWidth();
			this.height = cam.getHeight();

			return true;
		}
		return false;
	}

	public static void lookAtHUD(GL11 gl) {
		if (Game.instance != null && Game.mEngine != null && Game.mEngine.getCamera() != null) {
			Camera cam = Game.mEngine.getCamera();
			GLHelper.switchToProjectionMatrix(gl, true);
			cam.switchToOrtho(gl);
			cam.lookAtOrthoCenter(gl);
			GLHelper.switchToModelViewMatrix(gl, true);
		}
	}
	
	public static void lookAtScene(GL11 gl) {
		if (Game.instance != null && Game.mEngine != null && Game.mEngine.getCamera() != null) {
			GLHelper.switchToModelViewMatrix(gl);
		}
	}
	
	public void centerCamera() {
		if (Game.grid != null) {
			x = -1 * Game.grid.getTopCorner().x + this.width / 2;
			// Centers on the grid's top corner horizontally and puts that corner 400 pixels down,
			// then applies the device's default zoom.
			y = -1 * Game.grid.getTopCorner().y - 400;
			
			if(Game.isTablet()) {
				setZoom(0.5f);
			} else {
				setZoom(0.4f);
			}
		}
	}
	
}
