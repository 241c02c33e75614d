/*
 * Thin static wrappers that each play one fixed raw sound resource through SoundManager.playSfx.
 * Every method is synchronized on the Sfx class, so two calls through these wrappers never run
 * playSfx at the same time.
 */
package game;

import com.pelrarix.cityisland.R;

import managers.SoundManager;

public class Sfx {
	
	// ---------------------------------------------------------------- //
	// -------------------------- SOUND EFFECTS ----------------------- //
	// ---------------------------------------------------------------- //
	
	public synchronized static void cashRegister() {
		SoundManager.playSfx(R.raw.kassa);
	}
	
	public synchronized static void construction() {
		SoundManager.playSfx(R.raw.bouwplaats);
	}
	
	public synchronized static void bulldozer() {
		SoundManager.playSfx(R.raw.bulldozer);
	}
	
	public synchronized static void fairy() {
		SoundManager.playSfx(R.raw.toverfee);
	}
	
	public synchronized static void applause() {
		SoundManager.playSfx(R.raw.klappen);
	}
	
	public synchronized static void carHorn() {
		SoundManager.playSfx(R.raw.toeterauto);
	}
	
}
