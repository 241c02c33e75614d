package engine;

import android.opengl.GLSurfaceView;

import com.e3roid.opengl.Camera;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * The GL renderer: owns the camera and the scene, and draws the scene every frame on the GL
 * thread. Its width and height are the logical screen size that touch positions are converted
 * to (Scene.getEventX/Y) and that the viewport starts from.
 */
public class Engine implements GLSurfaceView.Renderer {

	public static Viewport viewport;
	/** True when the GL handed in is a GL11 with vertex buffer objects (version 1.1 or later). */
	public static boolean useVBO = false;

	private Camera camera;
	private Scene scene;
	private int width;
	private int height;
	private String openGLDetails;

	public Engine(int width, int height) {
		this.width = width;
		this.height = height;
		camera = new Camera(width, height);
		viewport = new Viewport(width, height);
		scene = new Scene();
		scene.onLoadEngine(this);
	}

	public Scene getScene() {
		return scene;
	}

	public Camera getCamera() {
		return camera;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Vendor, renderer and version of the GL last handed in; null before the first surface. */
	public String getOpenGLDetails() {
		return openGLDetails;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		String version = gl.glGetString(GL10.GL_VERSION);
		String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
		openGLDetails = gl.glGetString(GL10.GL_VENDOR) + ", " + gl.glGetString(GL10.GL_RENDERER) + ", " + version;
		useVBO = gl instanceof GL11 && (isVersion11(version)
				|| (extensions != null && extensions.contains("vertex_buffer_object")));

		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_DITHER);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// textures are uploaded from Android bitmaps, whose colours are premultiplied by alpha
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// a new surface means a new GL context: every texture and buffer is uploaded again
		scene.reload();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int surfaceWidth, int surfaceHeight) {
		gl.glViewport(0, 0, surfaceWidth, surfaceHeight);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		Viewport.lookAtHUD((GL11) gl);
		scene.onDraw(gl);
	}

	public void onPause() {
		scene.onPause();
	}

	public void onResume() {
		scene.onResume();
		scene.reload();
	}

	public void onDispose() {
		scene.onDispose();
	}

	private static boolean isVersion11(String version) {
		Matcher m = Pattern.compile("(\\d+)\\.(\\d+)").matcher(version == null ? "" : version);
		return m.find() && (Integer.parseInt(m.group(1)) > 1 || Integer.parseInt(m.group(2)) >= 1);
	}
}
