package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.e3roid.drawable.texture.BitmapTexture;

import drawables.Label;

import game.Game;
import game.Grid;

import java.lang.reflect.Method;
import java.util.HashMap;

import managers.ObjectManager;

import objects.SpriteHolder;
import objects.StaticUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import support.GameTestRunner;
import support.Island;
import support.Launch;

/** The mended slips of issue 8, each through its job. */
@RunWith(GameTestRunner.class)
public class MendsTest {

	/** AnimatedLabel.java: the floating label of a new building has a transparent background. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void floatingLabelHasATransparentBackground() throws Exception {
		Island.pastTutorial();
		Island.start();
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("key", "smallhouse1");
		StaticUnit house = ObjectManager.getObject(1, row);
		house.snapToTile(Grid.getTile(20, 20));
		assertTrue(house.build());
		Launch.play(100);
		Label label = null;
		for (SpriteHolder holder : Game.mEngine.getScene().getHolders()) {
			if (holder.getSprite() instanceof Label) {
				label = (Label) holder.getSprite();
			}
		}
		assertNotNull(label);
		Method pixels = BitmapTexture.class.getDeclaredMethod("loadBitmap");
		pixels.setAccessible(true);
		Bitmap bitmap = (Bitmap) pixels.invoke(label);
		assertEquals(0, bitmap.getPixel(0, 0) >>> 24);
		assertEquals(0, bitmap.getPixel(bitmap.getWidth() - 1, bitmap.getHeight() - 1) >>> 24);
	}
}
