import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import game.Game;
import game.GameState;

import gui.Window;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import managers.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import support.GameTestRunner;
import support.Launch;

/**
 * The start (README): launches the game as a device would, plays some seconds, prints what the
 * player has and writes the screen (the views; the GL scene is not rendered) to the build folder.
 * Not a test: its name is outside surefire's default includes, so only -Dtest=StartGame runs it.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	private static final long PLAY_MILLIS = 10000;

	@Test
	public void start() throws Exception {
		Game game = Launch.start();
		Launch.play(PLAY_MILLIS);

		System.out.println("City Island after " + PLAY_MILLIS / 1000 + " s of play:");
		System.out.println("  dollars " + GameState.getAmountCash() + ", gold " + GameState.getAmountGold()
				+ ", level " + GameState.getLevel() + " (" + GameState.getAmountXP() + " xp)");
		System.out.println("  units on the map " + GameState.getUnits().size() + ", vehicles "
				+ GameState.getVehicles().size() + ", population " + GameState.getPopulation());
		System.out.println("  open windows " + openWindows());

		View screen = game.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File(System.getProperty("buildDir", "target"), "screen.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  screen " + file.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	private static List<String> openWindows() throws Exception {
		Field windows = WindowManager.class.getDeclaredField("windows");
		windows.setAccessible(true);
		List<String> open = new ArrayList<String>();
		for (Window window : (List<Window>) windows.get(null)) {
			if (window.isVisible()) {
				open.add(window.getClass().getSimpleName());
			}
		}
		return open;
	}
}
