package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.e3roid.drawable.texture.BitmapTexture;
import com.pelrarix.cityisland.R;

import drawables.Label;

import game.Game;
import game.Grid;

import gui.component.TextStrokeView;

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

/** The mended slips of issues 8 and 17, each through its job (TableLayout, which no job uses, alone). */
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

	/** ProgressBar, TextStrokeView: the HUD's bars and labels draw into a bitmap, also a label measured empty. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void hudViewsDrawIntoABitmap() {
		Island.pastTutorial();
		Island.start();
		TextStrokeView empty = new TextStrokeView(Game.instance, null);
		empty.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		empty.layout(0, 0, empty.getMeasuredWidth(), empty.getMeasuredHeight());
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888));
		for (View view : new View[] { Island.shown(R.id.xp_progress), Island.shown(R.id.dollars), empty }) {
			view.draw(canvas);
			assertEquals(1, canvas.getSaveCount());
		}
	}

	/**
	 * A 2×2 table of 100×50 cells stretched both ways on the 800×480 screen: 10 px padding around
	 * and between cells, each row from the left.
	 */
	@Test
	public void tableStretchesAndPadsEveryRow() {
		Island.pastTutorial();
		Launch.start();
		TableLayout table = new TableLayout(2, 2, 0, 10, TableLayout.Align.LEFT, TableLayout.VAlign.TOP,
				TableLayout.Type.STRETCH);
		SpriteHolder[] cells = new SpriteHolder[4];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new SpriteHolder() {
				@Override
				public int getWidth() {
					return 100;
				}

				@Override
				public int getHeight() {
					return 50;
				}
			};
			table.setSpriteHolder(cells[i], i / 2, i % 2);
		}
		table.updateSpriteHolders();
		// cells 347×184 (stretched by 570·100/230 and 350·50/130), each object centred in its cell
		assertEquals(133, cells[0].getX());
		assertEquals(77, cells[0].getY());
		assertEquals(490, cells[3].getX());
		assertEquals(271, cells[3].getY());
	}
}
