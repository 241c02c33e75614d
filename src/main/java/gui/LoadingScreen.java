/*
 * Tracks sprite loading for the loading view held in Game.mLoadingScreen. addSpriteToLoad
 * registers each distinct sprite identifier, setSpriteIsReady removes it and recomputes a
 * percentage that only rises, and getProgress reports that value, rounding up to 100. show and
 * hide reset the counters; drop also clears the view reference, after which show does nothing and
 * isVisible returns false.
 */
package gui;

import android.view.View;
import android.widget.ProgressBar;

import com.pelrarix.cityisland.R;

import drawables.Sprite;

import game.Game;

import java.util.ArrayList;

public class LoadingScreen {

	private static ProgressBar progressbar;

	private static ArrayList<String> preload = new ArrayList<String>();
	private static int preloadAmount = 0;
	private static int progress = 0;
	private static int prevprogress = 0;
	private static long lastUpdate = 0;
	private static boolean allowProgressUpdate = false;

	public synchronized static void show(){
		if( Game.mLoadingScreen != null ) {
			progressbar = (ProgressBar) Game.mLoadingScreen.findViewById( R.id.progressbar );
			progressbar.setProgress(0);
			preload = new ArrayList<String>();
			prevprogress = 0;
			progress = 0;
			preloadAmount = 0;
			lastUpdate = System.currentTimeMillis();
			Game.mLoadingScreen.bringToFront();
			Game.mLoadingScreen.setVisibility(View.VISIBLE);
			Game.mLoadingScreen.requestFocus();
		}
	}

	public synchronized static void hide() {
		preload = new ArrayList<String>();
		prevprogress = 0;
		progress = 0;
		preloadAmount = 0;
		if( progressbar != null ){
			progressbar.setProgress(0);
		}
		if( Game.mLoadingScreen != null ){
			Game.mLoadingScreen.setVisibility(View.GONE);
		}
	}

	public static void drop() {
		if( Game.mLoadingScreen != null ) {
			Game.mLoadingScreen.setVisibility(View.GONE);
		}
		Game.mLoadingScreen = null;
	}

	public static boolean isVisible() {
		return ( Game.mLoadingScreen != null 
				&& Game.mLoadingScreen.getVisibility() == View.VISIBLE );
	}

	public static void setAllowProgressUpdate( boolean _allowProgressUpdate ) {
		allowProgressUpdate = _allowProgressUpdate;
	}

	public static int getProgress() {
		int showProgress;
		// Reports 100 at 99 or more, or above 50 once no sprite was added or finished for 2
		// seconds; otherwise the value is capped at 100.
		if( progress >= 99 || ( progress > 50 && System.currentTimeMillis() - lastUpdate > 2000 ) ) {
			showProgress = 100;
		} else {
			showProgress = Math.min( 100, progress );
		}
		return showProgress;
	}

	public static void addSpriteToLoad( Sprite _sprite ) {
		if( _sprite != null ) {
			String id = _sprite.getIdentifier();
			if( !preload.contains( id ) ) {
				preload.add( id );
				preloadAmount++;
			}
			// Refreshing lastUpdate here restarts the 2-second stall timer read by getProgress.
			lastUpdate = System.currentTimeMillis();
		}
	}

	public static void setSpriteIsReady( Sprite _sprite ) {
		if( _sprite != null ) {
			String id = _sprite.getIdentifier();
			if( preload.contains( id ) ) {
				preload.remove( id );
				// Counts finished sprites plus 5, as a share of all registered: with 40 registered
				// and 30 left, (10 + 5) * 100 / 40 = 37 by integer division.
				progress = ( preloadAmount - preload.size() + 5 ) * 100 / preloadAmount;
				// Keeps the value from dropping below the last one computed.
				progress = Math.max( prevprogress, progress );
				prevprogress = progress;
				// The bar moves only after setAllowProgressUpdate(true) and while the view is
				// visible; progress is tracked either way.
				if( progressbar != null && allowProgressUpdate
						&& LoadingScreen.isVisible() ) {
					progressbar.setProgress( progress );
				}
			}
			lastUpdate = System.currentTimeMillis();
		}
	}
}
