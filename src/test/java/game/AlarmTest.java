/*
 * Robolectric tests for the background alarm and crash reporting. GameServer.start gives access to
 * the requests the game sends, Island and Launch set up game state, and shadows of AlarmManager
 * and NotificationManager let the tests fire alarms and read notices. The J44 tests run Alarm two
 * ways: through a scheduled fire after the activity is torn down, and by calling onReceive
 * directly. J45 puts a recording default handler in place and restores the earlier one afterwards.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alarms.Alarm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import common.F;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import managers.DataManager;
import managers.DatabaseManager;

import objects.PirateChest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import server.GameServer;

import support.GameTestRunner;
import support.Island;
import support.Launch;

@RunWith(GameTestRunner.class)
public class AlarmTest {

	private static final String PROFIT = "All commercial buildings are ready: time to collect profit!";
	private static final String MISS_YOU = "Your citizens miss you! Click this message to visit your island.";

	/** J44: the alarm, due in 15 minutes and fired with no activity, notifies, saves to the server, schedules the next. */
	@Test
	public void J44_alarmNotifiesSavesAndSchedulesTheNext() throws Exception {
		Launch.start();
		// The shadow wraps the manager Alarm keeps in a private static field, which is read by
		// reflection below.
		ShadowAlarmManager alarms = shadowOf(alarmManager());
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(Alarm.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// The first alarm is due 15 minutes after launch, within one minute.
		assertAbout(System.currentTimeMillis() + 15 * 60000, alarm.triggerAtTime, 60000);
		// Destroying the activity and clearing Game.instance makes the alarm run with no activity.
		Launch.controller().pause().stop().destroy();
		Game.instance = null;
		// The alarm that is pending after the teardown is the one fired below.
		alarm = alarms.peekNextScheduledAlarm();

		// The database gets the application context, because no activity is left to provide one.
		DatabaseManager.setContext(RuntimeEnvironment.getApplication());
		Island.put("farm", 3, 20, 20);
		profitWaiting();
		// The request count before the fire; the save is read at this index afterwards.
		int requests = GameServer.start().requests.size();
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(PROFIT, notifications().getNotification(1).tickerText.toString());
		// The next notice is allowed 8 hours on and "we miss you" 3 days on, each within 60
		// seconds.
		assertAbout(8 * 3600, F.getSecondsDiff(F.getYYYYMMDDHHSS(), F.toLong(DataManager.getGameStateProperty("nextNotificationTime"), 0)), 60);
		assertAbout(3 * 24 * 3600, F.getSecondsDiff(F.getYYYYMMDDHHSS(), F.toLong(DataManager.getGameStateProperty("weMissYou"), 0)), 60);
		Map<String, String> save = GameServer.start().requests.get(requests);
		assertEquals("savegame", save.get("action"));
		assertEquals(DataManager.getGameStateProperty("userKey"), save.get("userKey"));
		assertEquals("75000", save.get("dollars"));
		assertEquals(1, alarms.getScheduledAlarms().size());
		// The fired alarm was replaced by a new one, so exactly one is still scheduled.
		assertNotSame(alarm, alarms.peekNextScheduledAlarm());
	}

	/** J44 rules: push off silences every notice, "we miss you" too; "we miss you" comes once; the next notice waits 8 hours. */
	@Test
	public void J44_notificationRules() {
		GameServer.start();
		Game.instance = null;
		PirateChest.reset();
		Island.pastTutorial();
		// "We miss you" is made due one minute ago.
		DataManager.setGameStateProperty("weMissYou", "" + F.getYYYYMMDDHHSS(-60));
		DataManager.setGameStateProperty("pushNotifications", "off");
		// With push notifications off, nothing appears, even though "we miss you" is due.
		receive();
		assertEquals(0, notifications().size());

		DataManager.setGameStateProperty("pushNotifications", "on");
		receive();
		assertEquals(MISS_YOU, notifications().getNotification(1).tickerText.toString());
		// This flag keeps "we miss you" from being shown a second time.
		assertEquals("1", DataManager.getGameStateProperty("weMissYouIsShown"));

		// The status bar is cleared so the next count starts at zero.
		Alarm.removeNotificationsFromStatusBar(RuntimeEnvironment.getApplication());
		// The first call only touches rows that already exist; the call after the farm is placed
		// ages the new row too.
		profitWaiting();
		Island.put("farm", 3, 20, 20);
		profitWaiting();
		receive();
		// The profit notice is held back by the 8-hour wait that the "we miss you" notice started.
		assertEquals(0, notifications().size());
		// Moving the wait one minute into the past lets the profit notice through.
		DataManager.setGameStateProperty("nextNotificationTime", "" + F.getYYYYMMDDHHSS(-60));
		receive();
		assertEquals(PROFIT, notifications().getNotification(1).tickerText.toString());
	}

	/** J45: an uncaught exception is posted to the crash address, shown in the status bar and passed on. */
	@Test
	public void J45_crashIsReportedAndPassedOn() {
		// The recording handler is installed before launch, so it is the handler the game passes
		// crashes on to.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final ArrayList<Throwable> passedOn = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				passedOn.add(e);
			}
		});
		try {
			Launch.start();
			int requests = GameServer.start().requests.size();
			RuntimeException crash = new IllegalStateException("test crash");
			// The handler is called directly, not thrown, so the test thread keeps running.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

			Map<String, String> report = GameServer.start().requests.get(requests);
			// Other requests may come before the report, so requests are skipped until the path is
			// "/crash".
			for (int i = requests; !"/crash".equals(report.get("path")); i++) {
				report = GameServer.start().requests.get(i);
			}
			assertTrue(report.get("stacktrace").startsWith("java.lang.IllegalStateException: test crash"));
			// The stack trace contains this method because the exception was created here.
			assertTrue(report.get("stacktrace").contains("AlarmTest.J45_crashIsReportedAndPassedOn"));
			assertEquals("1.6.11", report.get("game_version"));
			assertEquals(GameState.getUserKey(), report.get("userKey"));
			assertEquals("" + Game.WIDTH, report.get("screen_width"));
			assertNotNull(report.get("model"));
			assertTrue(notifications().getNotification(1).tickerText.toString().startsWith("Game crashed!"));
			assertEquals(1, passedOn.size());
			assertEquals(crash, passedOn.get(0));
		} finally {
			// Restores the earlier handler so later tests do not inherit the game's or the
			// recording one.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	/** Every objects row has had its profit waiting for 3 hours. */
	private static void profitWaiting() {
		// Sets each objects row's profit timestamp to 3 hours ago and saves the row back.
		for (HashMap<String, String> row : DataManager.getObjects()) {
			row.put("profitTimeStamp", "" + F.getYYYYMMDDHHSS(-3 * 3600));
			DataManager.saveObject(row);
		}
	}

	private static void receive() {
		Application app = RuntimeEnvironment.getApplication();
		// Delivers the alarm intent to onReceive directly, without scheduling.
		new Alarm().onReceive(app, new Intent(app, Alarm.class));
	}

	private static void assertAbout(long expected, long actual, long margin) {
		assertTrue(actual + " is not about " + expected, Math.abs(expected - actual) <= margin);
	}

	/** The alarm manager the game schedules with (it keeps the first one it gets). */
	private static AlarmManager alarmManager() throws Exception {
		Field manager = Alarm.class.getDeclaredField("alarmManager");
		manager.setAccessible(true);
		return (AlarmManager) manager.get(null);
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
