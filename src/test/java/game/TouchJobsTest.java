/*
 * Tests touch input on the map. A one-finger drag scrolls the viewport, a pinch and the zoom
 * button change the zoom, and taps on a building, its icon, a commercial building or the port
 * either open the building's window or collect profit. The current mode decides what a tap or drag
 * does. Most gestures go through the Touch and Island helpers, but the pinch is built from raw
 * MotionEvents by pinch and twoFingers. Expected viewport values come from the ratio of viewport
 * size to view size and from the Viewport zoom limits.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelrarix.cityisland.R;

import engine.Engine;
import engine.Tile;
import engine.Viewport;

import gui.Building;

import managers.DataManager;
import managers.WindowManager;

import objects.Commercial;
import objects.Icon;
import objects.Port;
import objects.SpriteHolder;
import objects.StaticUnit;

import org.junit.Test;
import org.junit.runner.RunWith;

import support.GameTestRunner;
import support.Island;
import support.Launch;
import support.Touch;

@RunWith(GameTestRunner.class)
public class TouchJobsTest {

	@Test
	public void J02_oneFingerDragScrollsTheMap() {
		Island.pastTutorial();
		Island.start();
		int x = Engine.viewport.getX();
		int y = Engine.viewport.getY();
		View view = Touch.view();
		float cx = view.getWidth() / 2f;
		float cy = view.getHeight() / 2f;
		// Drags 200 view pixels left and 100 up, in 5 steps.
		Touch.dragView(cx, cy, cx - 200, cy - 100, 5);
		// View pixels turn into viewport units by viewport width over view width. For example, a
		// viewport 1800 wide on an 800 px view moves x by 450. The tolerance is 6.
		assertEquals(x - 200f * Engine.viewport.getWidth() / view.getWidth(), Engine.viewport.getX(), 6);
		assertEquals(y - 100f * Engine.viewport.getHeight() / view.getHeight(), Engine.viewport.getY(), 6);
	}

	@Test
	public void J03_pinchAndZoomButtonZoom() {
		Island.pastTutorial();
		Game game = Island.start();
		float zoom = Engine.viewport.getZoom();
		// Spreads the fingers from 100 to 125 view pixels apart.
		pinch(100, 125);
		// Zoom scales by the inverse of the spread ratio: 100/125 = 0.8, so the zoom value drops
		// by a fifth.
		assertEquals(zoom * 100 / 125, Engine.viewport.getZoom(), 0.01f);
		// Viewport width is 3600 × zoom. For example, zoom 0.5 gives 1800.
		assertEquals((int) (3600 * Engine.viewport.getZoom()), Engine.viewport.getWidth(), 1);

		// A third of the zoom range, so from MAX_ZOOM three clicks reach MIN_ZOOM and a fourth
		// wraps back to MAX_ZOOM.
		float step = (Viewport.MAX_ZOOM - Viewport.MIN_ZOOM) / 3;
		View button = game.findViewById(R.id.button_zoom);
		button.performClick();
		for (int i = 0; i < 4; i++) {
			float previous = Engine.viewport.getZoom();
			button.performClick();
			// A zoom within half a step of MIN_ZOOM wraps to MAX_ZOOM; any other zoom drops one
			// step. The half step absorbs float drift.
			float expected = previous < Viewport.MIN_ZOOM + step / 2 ? Viewport.MAX_ZOOM : previous - step;
			assertEquals(expected, Engine.viewport.getZoom(), 0.001f);
			// Height is 2092 × zoom, truncated by the cast.
			assertEquals((int) (2092 * expected), Engine.viewport.getHeight(), 1);
		}
	}

	@Test
	public void J10_tapBuildingOpensItsWindow() {
		Island.startWith("smallhouse1", 3, 20, 20);
		// Island.tap returns the object on the tapped tile.
		StaticUnit house = Island.tap(20, 20);
		assertTrue(WindowManager.isVisible(Building.class.getName()));
		assertSame(house, Building.getObject());
		// The window's properties text is the building's own summary.
		assertEquals(house.getSummary(), Island.text(R.id.properties));
	}

	/** J10: a tap on the left part of the icon over a building opens the building's window. */
	@Test
	public void J10_tapTheLeftOfABuildingsIcon() {
		Island.startWith("smallhouse1", 3, 20, 20);
		StaticUnit house = Grid.getTile(20, 20).getObject();
		SpriteHolder icon = null;
		// Picks a visible Icon whose x lies strictly inside the house's horizontal span; the last
		// match wins.
		for (SpriteHolder holder : Game.mEngine.getScene().getHolders()) {
			if (holder instanceof Icon && holder.isVisible() && holder.getX() > house.getX() && holder.getX() < house.getX() + house.getWidth()) {
				icon = holder;
			}
		}
		// 5 px in from the icon's top left corner.
		Touch.tap(icon.getX() + 5, icon.getY() + 5);
		Launch.play(100);
		assertTrue(WindowManager.isVisible(Building.class.getName()));
		assertSame(house, Building.getObject());
	}

	@Test
	public void J11_collectProfitOfACommercialBuilding() {
		Island.pastTutorial();
		// The counter starts at 1, so one collection makes it "2".
		DataManager.setGameStateProperty("profitCollected", 1);
		// A farm with 6 employees and a profit timestamp long past, so its profit is due at start.
		Island.put("farm", 3, 20, 20, "currentEmployees", "6", "profitTimeStamp", "20000101000000");
		Island.put("road", 3, 22, 20);
		Island.start();
		int dollars = GameState.getAmountCash();
		Commercial farm = (Commercial) Island.tap(20, 20);
		// The farm pays exactly 150.
		assertEquals(dollars + 150, GameState.getAmountCash());
		assertEquals("2", DataManager.getGameStateProperty("profitCollected"));
		// Collecting opens no window, unlike a plain tap on a building.
		assertFalse(WindowManager.isAnyWindowVisble());
		// The profit timer restarts, with more than 100 s left.
		assertTrue(farm.getProfitTimer().getTimeLeftSeconds() > 100);
	}

	@Test
	public void J11_collectTheCatchOfTheDockedBoat() throws InterruptedException {
		Island.pastTutorial();
		DataManager.setGameStateProperty("xp", 100);
		Island.start();
		// The started island has its port at tile 15,9.
		Port port = (Port) Grid.getTile(15, 9).getObject();
		assertFalse(port.isProfitCollectable());
		// the boat fishes for 5-12 s of the wall clock
		for (int i = 0; i < 200 && !port.isProfitCollectable(); i++) {
			Launch.play(500);
			Thread.sleep(100);
		}
		Launch.play(1500);
		int dollars = GameState.getAmountCash();
		Island.tap(15, 9);
		assertTrue(GameState.getAmountCash() > dollars);
		// The stored total equals this one catch.
		assertEquals("" + (GameState.getAmountCash() - dollars), DataManager.getGameStateProperty("totalProfitCollected"));
		assertEquals("1", DataManager.getGameStateProperty("fishCaught"));
		Launch.play(1000);
		// A second after the catch is collected, the port has nothing left to collect.
		assertFalse(port.isProfitCollectable());
	}

	/** Map touches follow the mode: none under a window, roads before buildings, scrolling under a building being placed. */
	@Test
	public void mapTouchesFollowTheMode() {
		Island.startWith("smallhouse1", 3, 20, 20);
		// With the settings window open, the tap on the house must not open the Building window.
		Island.click(R.id.button_settings);
		Island.tap(20, 20);
		assertFalse(WindowManager.isVisible(Building.class.getName()));
		WindowManager.closeAll();

		// In road mode, tapping the house's tile and confirming adds no road: only the house and
		// the port stay as objects.
		Island.click(R.id.button_road);
		Island.tap(20, 20);
		Island.shown(R.id.button_ok).performClick();
		assertFalse(WindowManager.isVisible(Building.class.getName()));
		assertEquals(2, DataManager.getObjects().size());

		// Once road mode ends, a tap opens the house's window again.
		StaticUnit house = Island.tap(20, 20);
		// option2 puts the house in state 1, the state of a building being placed.
		Island.click(R.id.option2);
		assertEquals(1, house.getState());
		int x = Engine.viewport.getX();
		Tile from = Grid.getTile(10, 24);
		// The drag starts away from the house and goes 300 px right in 5 steps.
		Touch.drag(from.getCenterPixelX(), from.getCenterPixelY(), from.getCenterPixelX() + 300, from.getCenterPixelY(), 5);
		// The house keeps grid x 20 while the viewport scrolls.
		assertEquals(20, (int) house.getGridX());
		assertNotEquals(x, Engine.viewport.getX());
	}

	/** Two fingers spread from one distance to another (view pixels) around the view's centre. */
	private static void pinch(float from, float to) {
		View view = Touch.view();
		float cx = view.getWidth() / 2f;
		float cy = view.getHeight() / 2f;
		// All events share one down time, so they form a single gesture.
		long down = SystemClock.uptimeMillis();
		// The first finger lands half the start distance left of centre.
		Touch.send(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cx - from / 2, cy, 0));
		// Pointer index 1 is shifted into the action bits, marking the second finger going down.
		Touch.send(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, from));
		// Four moves step the distance evenly. For example, 100 to 125 gives 106.25, 112.5, 118.75
		// and 125.
		for (int i = 1; i <= 4; i++) {
			Touch.send(twoFingers(down, MotionEvent.ACTION_MOVE, cx, cy, from + (to - from) * i / 4));
		}
		Touch.send(twoFingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, to));
		// The last finger lifts 200 ms after the down, where the left finger ended.
		Touch.send(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, cx - to / 2, cy, 0));
	}

	/**
	 * Builds a two-pointer event with pointers 0 and 1 placed symmetrically, distance apart
	 * horizontally, on the centre's y.
	 */
	private static MotionEvent twoFingers(long down, int action, float cx, float cy, float distance) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Pointer 0 is at cx − distance/2 and pointer 1 at cx + distance/2.
			coords[i].x = cx + (i == 0 ? -distance : distance) / 2;
			coords[i].y = cy;
		}
		// The event time is down + 100; after the pointer arrays come metaState 0, buttonState 0,
		// x and y precision 1, then zero device id, edge flags, source and flags.
		return MotionEvent.obtain(down, down + 100, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
