package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alarms.Alarm;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.e3roid.drawable.texture.BitmapTexture;
import com.pelrarix.cityisland.R;

import drawables.Label;

import game.Game;
import game.Grid;

import java.lang.reflect.Method;
import java.util.HashMap;

import managers.ObjectManager;
import managers.SoundManager;
import managers.WindowManager;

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

	private static void fingerTap(View view) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		Launch.play(100);
	}

	/** Button.java: a finger's tap, or a click, on a Settings toggle flips its setting once. */
	@Test
	public void settingsToggleTapChangesTheSettingOnce() {
		Island.pastTutorial();
		Game game = Island.start();
		game.findViewById(R.id.button_settings).performClick();
		Launch.play(500);
		assertTrue(WindowManager.hasFocus(Settings.class.getName()));
		boolean music = SoundManager.isMusicOn();
		boolean sfx = SoundManager.isSfxOn();
		boolean push = Alarm.pushNotificationsEnabled();
		fingerTap(Island.shown(R.id.button_music));
		fingerTap(Island.shown(R.id.button_sfx));
		fingerTap(Island.shown(R.id.button_pushnotifications));
		assertEquals(!music, SoundManager.isMusicOn());
		assertEquals(!sfx, SoundManager.isSfxOn());
		assertEquals(!push, Alarm.pushNotificationsEnabled());
		Island.shown(R.id.button_music).performClick();
		Launch.play(100);
		assertEquals(music, SoundManager.isMusicOn());
	}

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

	/** UpdateAvailable.java: the update notice's OK opens the store page of this app. */
	@Test
	public void updateNoticeOpensTheAppsOwnStorePage() {
		Island.pastTutorial();
		Game game = Island.start();
		WindowManager.show(UpdateAvailable.class.getName());
		Launch.play(100);
		Island.shown(R.id.button_ok).performClick();
		assertEquals("market://details?id=" + game.getPackageName(),
				shadowOf(game).getNextStartedActivity().getDataString());
	}
}
