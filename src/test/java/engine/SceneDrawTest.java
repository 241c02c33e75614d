package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import drawables.Image;
import drawables.Label;

import game.Game;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import objects.SpriteHolder;

import org.junit.Test;
import org.junit.runner.RunWith;

import renderer.StandInGL;

import support.GameTestRunner;
import support.Launch;

@RunWith(GameTestRunner.class)
public class SceneDrawTest {

	private int draws;

	/** Draws one frame of the engine on the renderer stand-in and counts its draw calls. */
	private int drawFrame() {
		final GL10 gl = StandInGL.create();
		GL10 counting = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getName().startsWith("glDraw")) {
					draws++;
				}
				return method.invoke(gl, args);
			}
		});
		draws = 0;
		Game.mEngine.onDrawFrame(counting);
		return draws;
	}

	private static int drawableHolders() {
		int n = 0;
		for (SpriteHolder holder : new LinkedHashSet<SpriteHolder>(Game.mEngine.getScene().getHolders())) {
			if (holder.isVisible() && !(holder.getSprite() instanceof Label)) {
				n++;
			}
		}
		return n;
	}

	/** Each visible holder of the scene's layer is drawn once a frame, also one added twice. */
	@Test
	public void sceneDrawsEachHolderOnce() {
		Launch.start();
		assertEquals(drawableHolders(), drawFrame());

		SpriteHolder holder = new SpriteHolder();
		holder.setSprite(Image.fromCache("images/blocks_1_1.png"));
		Scene.add(holder);
		Launch.play(100);
		int drawn = drawFrame();
		assertTrue(Game.mEngine.getScene().getHolders().contains(holder));
		assertEquals(drawableHolders(), drawn);
		holder.setVisible(false);
		assertEquals(drawn - 1, drawFrame());
	}

	/** A tiled image on its first tile draws its texture coordinates from a buffer of its own. */
	@Test
	public void tiledImageHasItsCoordinateBuffer() {
		Launch.start();
		SpriteHolder holder = new SpriteHolder();
		holder.setSprite(Image.fromCache("images/fire.png", 4, 1));
		Launch.play(100);
		assertTrue(holder.getSprite().getGeneratedTextureBufferId()[0] > 0);
	}

	/** A sprite hidden while the surface is made again is loaded on the new surface once shown. */
	@Test
	public void hiddenSpriteReloadsOnANewSurface() {
		Launch.start();
		SpriteHolder holder = new SpriteHolder();
		holder.setSprite(Image.fromCache("images/icon_gold.png"));
		Launch.play(100);
		holder.setVisible(false);
		GL10 gl = StandInGL.create();
		// the new surface's names start above any the old one handed out
		gl.glGenTextures(100000, new int[100000], 0);
		Game.mEngine.onSurfaceCreated(gl, null);
		Game.mEngine.onDrawFrame(gl);
		holder.setVisible(true);
		Game.mEngine.onDrawFrame(gl);
		assertTrue(holder.getSprite().getTextureID() > 100000);
	}
}
