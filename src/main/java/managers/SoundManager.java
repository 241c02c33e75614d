/*
 * Plays the looping background music and short sound effects. The on and off settings are kept as
 * game state properties through DataManager, and an unset property counts as on. Every public
 * static method synchronizes on the class while it touches the shared music player and the list of
 * playing effects.
 */
package managers;

import android.media.MediaPlayer;

import com.pelrarix.cityisland.R;

import common.Timer;

import game.Game;

import java.util.ArrayList;

public class SoundManager {

	private static MediaPlayer music;
	private static ArrayList<SFX> playing;
	
	private static int lastId = 0;
	private static long lastPlay = 0;

	public static synchronized void pause() {
		
		// Releases the player rather than pausing it, so resume and playMusic build a new one that
		// starts from the beginning of the track.
		if (music != null) {
			music.release();
			music = null;
		}
	}

	public static synchronized void resume() {
		playMusic();
	}

	public static synchronized void playSfx(int resourceId) {

		if (playing == null) {
			playing = new ArrayList<SFX>();
		}

		// A repeat of the same effect within 500 ms is dropped, while a different effect plays at
		// once.
		if (SoundManager.isSfxOn()) {
			// check for overlapping id's
			if (resourceId != lastId || System.currentTimeMillis() - lastPlay > 500) {
				// play
				try {
					// SFX is an inner class, so creating one needs an enclosing SoundManager
					// instance.
					SFX sfx = new SoundManager().new SFX(resourceId);
					if (sfx != null) {
						sfx.start();
						playing.add(sfx);
						lastId = resourceId;
						lastPlay = System.currentTimeMillis();
					}
				}
				catch (IllegalStateException e) {
					// do nothing
				}
			}
		}
		
		// remove expired
		for (int i=0; i<playing.size(); i++) {
			// Cleanup runs on every call, even with effects off. Effects whose timer has passed 10
			// seconds are released, and i is decremented so the next element is not skipped.
			SFX s = playing.get(i);
			if (s != null) {
				if (s.hasExpired()) {
					if (s.player != null) {
						s.player.release();
					}
					playing.remove(i--);
				}
			}
		}
		
	}

	public static synchronized void playMusic() {

		if (music == null && Game.instance != null) {
			try {
				music = MediaPlayer.create(Game.instance, R.raw.music);
				if (music != null) {
					music.setLooping(true);
				}
			} catch (Exception e) {}
		}

		// The player is created even when music is off, but it is started only when the setting
		// allows.
		if (SoundManager.isMusicOn() && music != null) {
			music.start();
		}
	}

	public static synchronized void toggleMusic() {
		if (isMusicOn()) {
			turnMusicOff();
		} else {
			turnMusicOn();
		}
	}

	public static synchronized void toggleSfx() {
		if (isSfxOn()) {
			turnSfxOff();
		} else {
			turnSfxOn();
		}
	}

	public static synchronized boolean isMusicOn() {
		String current = DataManager.getGameStateProperty("music");
		return current == null || !current.equalsIgnoreCase("off");
	}

	public static synchronized boolean isSfxOn() {
		String current = DataManager.getGameStateProperty("sfx");
		return current == null || !current.equalsIgnoreCase("off");
	}

	public static synchronized void turnMusicOn() {
		DataManager.setGameStateProperty("music", "on");
		playMusic();
	}

	public static synchronized void turnMusicOff() {
		// Stops the music before saving the setting, so no player is left running.
		pause();
		DataManager.setGameStateProperty("music", "off");
	}

	public static synchronized void turnSfxOn() {
		DataManager.setGameStateProperty("sfx", "on");
	}

	public static synchronized void turnSfxOff() {
		DataManager.setGameStateProperty("sfx", "off");
	}
	
	public class SFX {
		
		private MediaPlayer player;
		private Timer timer;
		
		public SFX(int resId) {
			player = MediaPlayer.create(Game.instance, resId);
			if (player != null) {
				player.setLooping(false);
			}
		}

		public void start() {
			if (player != null) {
				player.start();
			}
			timer = new Timer();
			timer.start();
		}
		
		public boolean hasExpired() {
			return this.timer.getProgressSeconds() > 10;
		}
	}

}
