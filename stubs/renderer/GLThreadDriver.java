/*
 * Stand-in for the GL thread of a device's GLSurfaceView, which never runs on a JVM host (no
 * EGL). It makes the renderer's calls a device makes: onSurfaceCreated and onSurfaceChanged once,
 * then onDrawFrame per frame, with a StandInGL. Calls are made on the caller's thread, so a test
 * decides exactly when frames happen.
 */
package renderer;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

public class GLThreadDriver {

	private final GLSurfaceView.Renderer renderer;
	private final GL10 gl = StandInGL.create();
	private final int width;
	private final int height;
	private boolean created = false;

	public GLThreadDriver(GLSurfaceView.Renderer renderer, int width, int height) {
		this.renderer = renderer;
		this.width = width;
		this.height = height;
	}

	/** Draws one frame, creating the surface first if this is the first one. */
	public void drawFrame() {
		if (!created) {
			renderer.onSurfaceCreated(gl, null);
			renderer.onSurfaceChanged(gl, width, height);
			created = true;
		}
		renderer.onDrawFrame(gl);
	}
}
