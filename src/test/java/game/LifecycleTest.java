/*
 * Tests the game's lifecycle under Robolectric: a new game started from the settings, the release
 * of sound effect players, pausing and resuming the activity, and the back key. ShadowMediaPlayer
 * gets media info for every data source so players can be prepared. The private music field of
 * SoundManager is read by reflection to check the background music player. Tests drive the
 * activity through Launch.controller() and the clock through Launch.play.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.pelrarix.cityisland.R;

import definitions.RewardDefinition;

import gui.LevelUp;
import gui.LoadingScreen;
import gui.Settings;
import gui.Tutorial;

import java.lang.reflect.Field;
import java.util.ArrayList;

import managers.DataManager;
import managers.SoundManager;
import managers.WindowManager;

import objects.StaticUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import support.GameTestRunner;
import support.Island;
import support.Launch;

@RunWith(GameTestRunner.class)
public class LifecycleTest {

	/** J31: a confirmed new game leaves the port and start money, the HUD and windows once, the tutorial again. */
	@Test
	public void J31_newGameFromSettings() {
		Game game = Island.startWith("smallhouse1", 3, 20, 20);
		String userKey = GameState.getUserKey();
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		// Counts the content view's children, so the test can show that the new game adds no
		// second HUD or window views.
		int views = content.getChildCount();

		Island.click(R.id.button_settings);
		// Gold, xp and a reward counter are raised after settings open, so the checks below prove
		// that the new game resets them.
		GameState.addGold(10);
		GameState.addXP(1000);
		RewardDefinition.setCurrentValue(RewardDefinition.ROADS_BUILT, 5);
		Island.click(R.id.button_newgame);
		Island.shown(R.id.dialog_ok).performClick();
		// Plays in 50 ms steps until the loading screen goes, giving up after 20 s of play.
		for (int played = 0; played < 20000 && LoadingScreen.isVisible(); played += 50) {
			Launch.play(50);
		}

		assertFalse(LoadingScreen.isVisible());
		assertEquals(1, DataManager.getObjects().size());
		assertEquals(1, GameState.getUnits().size());
		assertEquals("75000", DataManager.getGameStateProperty("dollars"));
		assertEquals("50", DataManager.getGameStateProperty("gold"));
		assertEquals("0", DataManager.getGameStateProperty("xp"));
		// The user key survives the reset, and the HUD shows the dollars formatted as 75 000.
		assertEquals(userKey, GameState.getUserKey());
		assertEquals("75 000", Island.text(R.id.dollars));
		assertEquals(views, content.getChildCount());
		assertEquals(0, RewardDefinition.getCurrentValue(RewardDefinition.ROADS_BUILT));

		Launch.play(3000);
		assertFalse(Tutorial.isFinished());
		assertTrue(WindowManager.isVisible(Tutorial.class.getName()));
		WindowManager.hideFocusedWindow();
		// With xp reset to 0, no level-up is pending.
		assertFalse(LevelUp.check());
	}

	/** J30 rules: with effects on, each effect plays on its own player, which is released once the effect is over. */
	@Test
	public void J30_soundEffectsAreReleasedWhenOver() {
		final ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Returns an empty MediaInfo for any data source, so the shadow players accept the game's
		// sound files.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		// Records every player created, so the one made by the next effect is the last in the
		// list.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
		Island.pastTutorial();
		Island.start();
		Sfx.cashRegister();
		MediaPlayer effect = players.get(players.size() - 1);
		assertTrue(effect.isPlaying());
		// After 11 s of play, the next effect finds the first player in END, the state of a
		// released player.
		Launch.play(11000);
		Sfx.bulldozer();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(effect).getState());
	}

	/** J46: pause stops scene, clock and music; resume reloads textures; back closes the window on top. */
	@Test
	public void J46_pauseResumeAndBackKey() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		Island.pastTutorial();
		Game game = Island.start();
		MediaPlayer music = music();
		assertTrue(music.isPlaying());
		StaticUnit port = Grid.getTile(15, 9).getObject();
		int texture = port.getSprite().getTextureID();

		Launch.controller().pause();
		assertTrue(Game.mEngine.getScene().isPaused());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertNull(music());
		// On pause the game stores the list of all objects, which must include the port's
		// position.
		assertTrue(DataManager.getGameStateProperty("_listOfAllObjects").contains("{x:" + port.getX() + ",y:" + port.getY() + ","));
		long played = Game.timer.getProgressMillis();
		Launch.play(1000);
		// While paused, the game timer does not advance.
		assertEquals(played, Game.timer.getProgressMillis());

		Launch.controller().resume();
		Launch.play(1000);
		assertFalse(Game.mEngine.getScene().isPaused());
		assertTrue(Game.timer.getProgressMillis() >= played + 1000);
		assertTrue(music().isPlaying());
		// Resume reloads the textures, so the port's sprite gets a new texture id.
		assertNotEquals(texture, port.getSprite().getTextureID());

		Island.click(R.id.button_settings);
		assertTrue(WindowManager.isVisible(Settings.class.getName()));
		// A back press is a key down followed by a key up; together they close the settings window
		// without finishing the activity.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(WindowManager.isAnyWindowVisble());
		assertFalse(game.isFinishing());
	}

	/** J46 rules: with no window open, back leaves road mode first, then the game. */
	@Test
	public void J46_backKeyLeavesRoadModeThenTheGame() {
		Island.pastTutorial();
		Game game = Island.start();
		game.findViewById(R.id.button_road).performClick();
		assertTrue(GameState.buildRoad);
		game.onBackPressed();
		assertFalse(GameState.buildRoad);
		assertFalse(game.isFinishing());
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	private static MediaPlayer music() throws Exception {
		// Reads the private static music field of SoundManager, which is null while the game is
		// paused.
		Field music = SoundManager.class.getDeclaredField("music");
		music.setAccessible(true);
		return (MediaPlayer) music.get(null);
	}
}
