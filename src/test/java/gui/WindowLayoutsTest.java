package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import definitions.RewardDefinition;

import game.Grid;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import managers.WindowManager;

import objects.GridObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import support.GameTestRunner;
import support.Island;
import support.Launch;

@RunWith(GameTestRunner.class)
public class WindowLayoutsTest {

	/** Every view field the class's own lookups filled (static ones, and the object's when given). */
	private static void assertViewsFound(Class<?> type, Object object) throws Exception {
		for (Field field : type.getDeclaredFields()) {
			boolean isStatic = Modifier.isStatic(field.getModifiers());
			if (View.class.isAssignableFrom(field.getType()) && (isStatic || object != null)) {
				field.setAccessible(true);
				assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(isStatic ? null : object));
			}
		}
	}

	/** The HUD (with quests) and every window the game registered find their views, cast, when shown. */
	@Test
	public void hudAndEveryWindowFindTheirViews() throws Exception {
		Island.pastTutorial();
		Launch.start();
		assertViewsFound(HUD.class, null);
		Field list = WindowManager.class.getDeclaredField("windows");
		list.setAccessible(true);
		@SuppressWarnings("unchecked")
		ArrayList<Window> windows = new ArrayList<Window>((ArrayList<Window>) list.get(null));
		assertEquals(28, windows.size());
		for (Window window : windows) {
			String name = window.getClass().getName();
			WindowManager.closeAll();
			WindowManager.show(name);
			Launch.play(100);
			assertTrue(name, window.getView().getVisibility() == View.VISIBLE && window.isVisible());
			assertViewsFound(window.getClass(), window);
		}
		// the windows that fill in what the player picked: build menu tabs, purchase list, building, reward
		for (int tab = 1; tab <= 6; tab++) {
			BuildMenu.showTab(tab);
			Launch.play(100);
		}
		PurchaseList.show(PurchaseOptions.PurchaseOption.CASH);
		Launch.play(100);
		Building.setObject((GridObject) Grid.getTile(15, 9).getObject());
		RewardProgress.show(RewardDefinition.FISH_CAUGHT);
		Launch.play(100);
	}
}
