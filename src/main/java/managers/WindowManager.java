package managers;

import game.Game;

import gui.Window;

import java.util.ArrayList;

/**
 * Takes the responsibility of managing the game's windows
 *
 */
public class WindowManager {
	
	/** All windows in the manager **/
	private static ArrayList<Window> windows = new ArrayList<Window>();
	
	/** Class names of focused windows (last in list is on top) **/
	private static ArrayList<String> focus = new ArrayList<String>();
	
	public static synchronized boolean hasWindows() {
		return windows.size() > 0;
	}
	
	public static synchronized void clear() {
		windows.clear();
		focus.clear();
		// Requests garbage collection after dropping every window reference.
		System.gc();
	}
	
	public static synchronized boolean contains(String className) {
		for (Window w : windows) {
			// Class names match ignoring case, and add keeps one window per class.
			if (w.getClass().getName().equalsIgnoreCase(className)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Add a new window to the manager
	 * @param window
	 */
	public static synchronized void add(Window window) {
		// A second window of an already registered class is ignored.
		if (!contains(window.getClass().getName())) {
			windows.add(window);
		}
	}

	/**
	 * Removes a window from the manager
	 * @param window
	 */
	public static synchronized void remove(Window window) {
		windows.remove(window);
	}
	
	/**
	 * Shows a window by its class name
	 * @param className
	 */
	public static synchronized void show(String className) {
		show(className, 1);
	}
	
	/**
	 * Shows a window by its class name
	 * @param className
	 * @param tries fail safe measure
	 */
	public static synchronized void show(String className, int tries) {
		// A missing window triggers one Game.initWindows and a retry; if the second try (tries 2)
		// misses, it throws.
		boolean found = false;
		for (Window w : windows) {
			if (w.getClass().getName().equalsIgnoreCase(className)) {
				if (!w.isVisible()) {
					w.show();
				}
				found = true;
			}
		}
		if (!found) {
			if (tries > 1) {
				throw new RuntimeException("Window with className '"+ className +"' was never initiated!");
			}
			else {
				Game.initWindows();
				show(className, tries+1);
			}
		}
	}

	public static synchronized void hideFocusedWindow() {
		if (focus.size() >= 1) {
			// The last focus entry is the top window.
			WindowManager.hide(focus.get(focus.size() - 1));
		}
	}
	
	/**
	 * Hides a window by its class name
	 * @param className
	 */
	public static synchronized void hide(String className) {
		for (Window w : windows) {
			if (w.getClass().getName().equalsIgnoreCase(className)) {
				if (w.isVisible()) {
					w.hide();
				}
			}
		}
	}

	/**
	 * Checks to see if a window is visible
	 * @param className
	 * @return true if visible
	 */
	public static synchronized boolean isVisible(String className) {
		for (Window w : windows) {
			if (w.getClass().getName().equalsIgnoreCase(className) && w.isVisible()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns true if the specified window has focus for drawing (touch events still fire to all)
	 * @param className
	 * @return true if window has focus
	 */
	public static synchronized boolean hasFocus(String className) {
		// With no focused window nothing has focus.
		if (focus.size() < 1) {
			return false;
		} else {
			return focus.get(focus.size() - 1).equalsIgnoreCase(className);
		}
	}
	
	public static synchronized void setFocus(Window window, boolean hasFocus) {
		if (hasFocus) {
			// Focusing twice adds the name twice; unfocusing removes only the earliest entry.
			focus.add(window.getClass().getName());
		}
		else {
			focus.remove(window.getClass().getName());
		}
	}

	public static synchronized boolean isAnyWindowVisble() {
		for (Window w : windows) {
			if (w.isVisible()) {
				return true;
			}
		}
		return false;
	}

	public static synchronized void closeAll() {
		closeAll(null);
	}
	
	public static synchronized void closeAll(String exceptClassName) {
		for (Window w : windows) {
			// With a null exception every visible window is hidden.
			if (exceptClassName != null && w.getClass().getName().equalsIgnoreCase(exceptClassName)) {
				continue;
			}
			if (w.isVisible()) {
				w.hide();
			}
		}
	}
	
}
