package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import game.Game;

import gui.HUD;
import gui.LoadingScreen;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import renderer.GLThreadDriver;

import server.GameServer;

/**
 * Starts the game as a device would (with the game server stand-in) and plays it in steps: clock,
 * worker looper, main looper, one GL frame. Time only moves when a test plays.
 */
public class Launch {

	/** Game time of one step. */
	public static final long STEP_MILLIS = 50;
	/** Game time after which loading counts as hung. */
	private static final long LOADING_LIMIT_MILLIS = 20000;

	private static ActivityController<Game> controller;
	private static GLThreadDriver driver;

	/** Launches the game and plays until the loading screen is gone and the HUD shows. */
	public static Game start() {
		GameServer.start();
		controller = Robolectric.buildActivity(Game.class).setup();
		driver = new GLThreadDriver(Game.mEngine, Game.WIDTH, Game.HEIGHT);
		long played = 0;
		while (LoadingScreen.isVisible() || !HUD.isVisible()) {
			if (played >= LOADING_LIMIT_MILLIS) {
				throw new IllegalStateException("the game did not finish loading within " + played + " ms");
			}
			step();
			played += STEP_MILLIS;
		}
		return controller.get();
	}

	/** The activity's controller, to pause, resume or destroy it. */
	public static ActivityController<Game> controller() {
		return controller;
	}

	/** Plays the given game time in steps. */
	public static void play(long millis) {
		for (long played = 0; played < millis; played += STEP_MILLIS) {
			step();
		}
	}

	private static void step() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		Looper workerLooper = Game.getWorkerLooper();
		ShadowLooper worker = workerLooper != null ? shadowOf(workerLooper) : null;
		// the worker runs only when stepped, never alongside the test
		if (worker != null && !worker.isPaused()) {
			worker.pause();
		}
		main.idleFor(Duration.ofMillis(STEP_MILLIS));
		if (worker != null) {
			worker.idle();
		}
		main.idle();
		driver.drawFrame();
		main.idle();
	}
}
