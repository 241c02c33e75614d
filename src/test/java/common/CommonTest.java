package common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;

import support.GameTestRunner;

@RunWith(GameTestRunner.class)
public class CommonTest {

	/**
	 * Moves the looper's clock forward, which is the only time the timer sees in these tests.
	 */
	private static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void timerStartedWhilePausedCountsFromTheResume() {
		Timer timer = new Timer();
		timer.start();
		pass(2000);
		timer.pause();
		pass(3000);
		// Calling start on a paused timer does not run it: progress stays 0 until resume, then
		// only the 2000 ms after the resume count.
		timer.start();
		pass(1000);
		assertEquals(0, timer.getProgressMillis());
		timer.resume();
		pass(2000);
		assertEquals(2000, timer.getProgressMillis());
	}

	@Test
	public void toDoubleKeepsTheFraction() {
		assertEquals(2.5, F.toDouble("2.5", 0), 0);
	}
}
