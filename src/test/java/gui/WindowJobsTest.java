/*
 * Drives the game's windows end to end. Most tests write a saved island through Island and
 * DataManager, start the game with Island.start, then click or tap views and advance game time
 * with Launch.play. Checks read several sources: the window WindowManager reports visible, the
 * texts Island.text finds in the top-most shown window, game-state properties, the analytics
 * strings recorded, and the actions OfferWall completed. The helpers tap and playUntil are shared
 * by several tests. Setup has to come before Island.start, since the game loads the saved rows
 * when it starts.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelrarix.cityisland.R;

import common.F;

import game.Game;
import game.GameState;

import java.util.List;

import managers.DataManager;
import managers.RewardManager;
import managers.WindowManager;

import offerwall.OfferWall;

import org.junit.Test;
import org.junit.runner.RunWith;

import support.GameTestRunner;
import support.Island;
import support.Launch;

/**
 * GameTestRunner runs each test under Robolectric with its own class-loader settings, so the
 * Android views and shadowOf calls below work without a device.
 */
@RunWith(GameTestRunner.class)
public class WindowJobsTest {

	/** A finger's tap (down, up) on the view, through the activity's window. */
	private static void tap(int id) {
		// Island.shown searches from the top-most shown child down and returns only a match inside
		// a visible one, so the tap lands on what the player would see.
		View view = Island.shown(id);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The tap point is the view's centre in window coordinates: a view at (100, 40) sized 200
		// by 60 gives (200, 70).
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// Sending the events to the decor view, unlike performClick, makes the touch travel the
		// view hierarchy, so any parent that handles or intercepts touches takes part.
		View window = Game.instance.getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up shares the down time and comes 50 ms later with no move in between, so it reads
		// as a tap.
		window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		Launch.play(100);
	}

	private static boolean visible(Class<? extends Window> window) {
		return WindowManager.isVisible(window.getName());
	}

	/** Plays until the window shows (at most 10 s). */
	private static void playUntil(Class<? extends Window> window) {
		// Forty steps of 250 ms allow at most 10 s of game time, and the loop stops as soon as the
		// window shows.
		for (int i = 0; i < 40 && !visible(window); i++) {
			Launch.play(250);
		}
		assertTrue(window.getSimpleName(), visible(window));
	}

	private static List<String> tracked() {
		return Game.mAnalyticsTracker.tracked;
	}

	@Test
	public void J23_levelUp() throws InterruptedException {
		Island.pastTutorial();
		// With 924 xp, the single xp added below brings the total to 925, which the checks show is
		// where level 5 starts.
		DataManager.setGameStateProperty("xp", 924);
		Island.start();
		int dollars = GameState.getAmountCash();
		int gold = GameState.getAmountGold();
		// The size is taken before the level-up, so the new action is read at index actions and
		// the later one at actions + 1.
		int actions = OfferWall.completedActions.size();
		GameState.addXP(1);
		playUntil(LevelUp.class);
		assertEquals("You have reached level 5", Island.text(R.id.level));
		assertEquals("You have received $" + F.numberFormat(2250, false) + " and 1 gold", Island.text(R.id.earning));
		assertEquals(dollars + 2250, GameState.getAmountCash());
		assertEquals(gold + 1, GameState.getAmountGold());
		assertTrue(tracked().contains("event Game event/level up/level: 5/1"));
		assertEquals("TAPJOY_PPA_LEVEL_5_ACTION_ID", OfferWall.completedActions.get(actions));
		// closing is refused for 1.5 s (of the wall clock) after it showed
		Island.click(R.id.close_message);
		assertTrue(visible(LevelUp.class));
		// A real sleep, because the refusal counts wall-clock time.
		Thread.sleep(1500);
		Island.click(R.id.close_message);
		assertFalse(visible(LevelUp.class));

		// levels 6 to 10 come one after another
		GameState.addXP(7425 - 925);
		// The line above adds 6500 xp, taking the total from 925 to 7425, enough for five more
		// levels; each one shows its own window in turn.
		for (int level = 6; level <= 10; level++) {
			playUntil(LevelUp.class);
			assertEquals("You have reached level " + level, Island.text(R.id.level));
			// Closes each window through the manager so that the next level's window can come up.
			WindowManager.hideFocusedWindow();
		}
		// Levels 6 to 9 added no action ahead of level 10's, which comes straight after level 5's.
		assertEquals("TAPJOY_PPA_LEVEL_10_ACTION_ID", OfferWall.completedActions.get(actions + 1));
	}

	@Test
	public void J24_achievementRewardPaysOut() {
		Island.pastTutorial();
		// Nine facilities built, so building one more reaches the 10-facility reward.
		DataManager.setGameStateProperty("facilitiesBuilt", 9);
		Island.start();
		Island.click(R.id.button_build);
		Island.pick(R.id.grid, 0);
		Island.click(R.id.button_ok);	// the construction option's OK
		Island.click(R.id.button_ok);	// the HUD's OK builds it where it stands
		assertEquals("10", DataManager.getGameStateProperty("facilitiesBuilt"));
		int dollars = GameState.getAmountCash();
		int xp = GameState.getAmountXP();
		// By the time the reward window shows, $2000 and 75 xp have been paid and
		// rewardFacilitiesBuilt is 1.
		playUntil(Reward.class);
		assertEquals("10 Facilities built", Island.text(R.id.reward_title));
		assertEquals("1", DataManager.getGameStateProperty("rewardFacilitiesBuilt"));
		assertEquals(dollars + 2000, GameState.getAmountCash());
		assertEquals(xp + 75, GameState.getAmountXP());
		assertTrue(tracked().contains("event Game event/reward/10 Facilities built/1"));

		// the second missions reward: 50 people helped pay 5 000
		WindowManager.hideFocusedWindow();
		// 49 missions plus the one completed below make 50, and rewardMissions 1 marks the first
		// missions reward as taken, so the second one is due.
		DataManager.setGameStateProperty("missionsCompleted", 49);
		DataManager.setGameStateProperty("rewardMissions", 1);
		dollars = GameState.getAmountCash();
		RewardManager.missionCompleted();
		playUntil(Reward.class);
		assertEquals("Help 50 people", Island.text(R.id.reward_title));
		assertEquals(dollars + 5000, GameState.getAmountCash());
	}

	@Test
	public void J25_rewardListQuestsAndProgress() {
		Island.pastTutorial();
		DataManager.setGameStateProperty("speedUpMaxExecuted", 3);
		Island.start();
		Island.click(R.id.button_rewards);
		assertTrue(visible(RewardList.class));
		// The items list's first child holds the rows, and its first child is the first reward
		// row.
		View first = ((ViewGroup) ((ViewGroup) Island.shown(R.id.items)).getChildAt(0)).getChildAt(0);
		assertEquals("Speed up 100% 5 times", ((TextView) first.findViewById(R.id.reward_item_title)).getText());
		assertEquals("3/5", ((TextView) first.findViewById(R.id.reward_progress)).getText());
		Island.click(R.id.close_rewardlist);
		assertFalse(visible(RewardList.class));

		// the quest column (tutorial done) starts with the speed-up quest
		GridView quests = (GridView) ((ViewGroup) Island.shown(R.id.quests)).getChildAt(0);
		assertEquals(View.VISIBLE, quests.getVisibility());
		// A click on position 0 of the quest grid opens that quest's progress window; the view
		// argument is unused here.
		quests.performItemClick(null, 0, 0);
		Launch.play(100);
		assertTrue(visible(RewardProgress.class));
		assertEquals("Speed up 100% 5 times", Island.text(R.id.reward_item_title));
		assertEquals("3/5", Island.text(R.id.reward_progress_value));
		assertEquals("2", Island.text(R.id.reward_item_amount_gold));

		// a forced HUD update empties the column before refilling it: a finger dragging it meanwhile finds it empty
		WindowManager.closeAll();
		Launch.play(500);
		int[] at = new int[2];
		quests.getLocationInWindow(at);
		((GridViewQuests) quests).clear();
		// Sends seven events 20 ms apart: a down at i 0, moves, then an up at i 6. Each is 30 px
		// higher than the last, so the finger goes from 180 px below the grid's top to its top
		// over 120 ms.
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 6; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			Game.instance.getWindow().getDecorView().dispatchTouchEvent(
					MotionEvent.obtain(down, down + i * 20, action, at[0] + 10, at[1] + 180 - i * 30, 0));
		}
		// The drag over the emptied grid must leave it empty and throw nothing.
		assertEquals(0, quests.getCount());
	}

	@Test
	public void J29_cityAdvisor() {
		// One house at tile (20, 20) in state 3, with no decorations or community buildings, which
		// is the situation the advice below answers.
		Island.startWith("smallhouse1", 3, 20, 20);
		Island.click(R.id.button_mayor);
		assertTrue(visible(CityAdvisor.class));
		assertEquals("You need to build decorations or community buildings in order to attract citizens.\n"
				+ "My advise is to build a Small Park.", Island.text(R.id.advice));
		assertTrue(tracked().contains("event UI event/open window/city advisor/1"));
		Island.click(R.id.button_thankyou);
		Launch.play(500);
		assertFalse(visible(CityAdvisor.class));
	}

	@Test
	public void J30_settingsToggles() {
		Island.pastTutorial();
		Island.start();
		Island.click(R.id.button_settings);
		assertTrue(visible(Settings.class));
		// The three arrays line up by index: button, stored property and caption prefix.
		int[] buttons = { R.id.button_music, R.id.button_sfx, R.id.button_pushnotifications };
		String[] properties = { "music", "sfx", "pushNotifications" };
		String[] captions = { "Music: ", "SFX: ", "Push notifications: " };
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(captions[i] + "on", Island.text(buttons[i]));
			// Each button is tapped twice, off then on, so every setting ends as it began.
			tap(buttons[i]);
			assertEquals(captions[i] + "off", Island.text(buttons[i]));
			assertEquals("off", DataManager.getGameStateProperty(properties[i]));
			tap(buttons[i]);
			assertEquals(captions[i] + "on", Island.text(buttons[i]));
			assertEquals("on", DataManager.getGameStateProperty(properties[i]));
		}
		Island.click(R.id.background);
		assertFalse(visible(Settings.class));
	}

	@Test
	public void J32_tutorialStepsAndQuit() {
		// No pastTutorial here, so the game starts with the tutorial running.
		Island.start();
		assertFalse(Tutorial.isFinished());
		Island.click(R.id.button_build);
		playUntil(Tutorial.class);
		assertTrue(Island.text(R.id.tutorial_message), Island.text(R.id.tutorial_message).startsWith("This is the build menu."));
		Island.click(R.id.tutorial_button);
		Island.click(R.id.close_buildmenu);
		assertFalse(WindowManager.isAnyWindowVisble());

		Island.click(R.id.button_quit_tutorial);
		assertEquals("Are you sure you want to quit the tutorial?", Island.text(R.id.dialog_title));
		Island.click(R.id.dialog_ok);
		assertFalse(visible(Dialog.class));
		assertEquals("1", DataManager.getGameStateProperty("tutorialReady"));
		Launch.play(1500);
		assertEquals(View.GONE, Game.instance.findViewById(R.id.button_quit_tutorial).getVisibility());
	}

	@Test
	public void J35_earnGold() {
		Island.pastTutorial();
		// Four minutes already played, so the minute of play at the end of the test is the fifth.
		DataManager.setGameStateProperty("minutesPlayed", 4);
		Island.start();
		int offers = OfferWall.offersShown;
		Island.click(R.id.button_free_gold);
		assertTrue(tracked().contains("event UI event/show window/earn gold/1"));
		Island.click(R.id.button_tapjoy);
		assertFalse(visible(EarnGold.class));
		assertEquals(offers + 1, OfferWall.offersShown);

		String[] pages = { "Facebook", "Twitter" };
		int[] buttons = { R.id.button_facebook, R.id.button_twitter };
		for (int i = 0; i < pages.length; i++) {
			Island.click(R.id.button_free_gold);
			Island.click(buttons[i]);
			assertTrue(visible(WebView.class));
			assertEquals(pages[i], Island.text(R.id.webview_title));
			assertEquals("http://social.example/" + pages[i].toLowerCase(),
					shadowOf((android.webkit.WebView) Island.shown(R.id.webview_content)).getLastLoadedUrl());
			Island.click(R.id.close);
		}

		// the fifth minute played brings the offer-wall prompt
		Launch.play(60000);
		assertTrue(visible(OfferwallDialog.class));
		Island.click(R.id.button_yes);
		assertEquals(offers + 2, OfferWall.offersShown);
		assertEquals("1", DataManager.getGameStateProperty("showOfferwallsAmount"));
	}

	@Test
	public void J37_rateTheGame() {
		Island.pastTutorial();
		DataManager.setGameStateProperty("xp", 9950);
		DataManager.setGameStateProperty("minutesPlayed", 46);
		DataManager.setGameStateProperty("showOfferwallsAmount", 2);
		Island.start();
		// Plays up to 150 one-second steps while Game.getMinutesPlayed() is below 2, and the
		// rating window must stay hidden throughout; two more seconds then bring it up.
		for (int i = 0; i < 150 && Game.getMinutesPlayed() < 2; i++) {
			assertFalse(visible(RateGame.class));
			Launch.play(1000);
		}
		Launch.play(2000);
		assertTrue(visible(RateGame.class));
		Island.click(R.id.button_ok);
		assertEquals("1", DataManager.getGameStateProperty("ratingGameAccepted"));
		// Accepting starts an activity, and the shadow hands back its intent: a view action on the
		// store address for this package.
		Intent store = shadowOf(Game.instance).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.pelrarix.cityisland", store.getDataString());

		// the next start pays the 5 gold
		int gold = GameState.getAmountGold();
		// Pauses, stops and destroys the running activity so that Island.start launches a new one,
		// as a restart would.
		Launch.controller().pause().stop().destroy();
		Island.start();
		assertEquals(gold + 5, GameState.getAmountGold());
		assertEquals("1", DataManager.getGameStateProperty("ratingGameRewarded"));
	}

	/** At its last step (all counters reached, a code redeemed) the tutorial ends when the advisor opens. */
	@Test
	public void tutorialEndsAtTheCityAdvisor() {
		Island.pastTutorial();
		// Key and value pairs, read two at a time below. tutorialReady 0 keeps the tutorial
		// running, and every counter of its last step is met.
		String[] done = { "tutorialReady", "0", "residentialBuilt", "1", "roadsBuilt", "1", "decorationBuilt", "1",
				"commercialBuilt", "1", "profitCollected", "1", "codesRedeemed", "1" };
		for (int i = 0; i < done.length; i += 2) {
			DataManager.setGameStateProperty(done[i], done[i + 1]);
		}
		Island.start();
		assertFalse(Tutorial.isFinished());
		Island.click(R.id.button_mayor);
		Launch.play(2500);
		assertEquals("1", DataManager.getGameStateProperty("tutorialReady"));
		assertTrue(tracked().contains("event Game event/tutorial/ready/1"));
	}
}
