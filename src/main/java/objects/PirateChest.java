/*
 * A single clickable chest that appears on a timer and pays a reward. Static theChest and
 * showAlert are shared state, and reset clears both. check creates the chest on its first call and
 * afterwards sets its visibility from isAvailable. isAvailable builds the alert once, from a
 * stored timestamp or a new level-based delay, and stores its expiry. onClick, when the chest is
 * showing and due, hit-tests the touch, restarts a four-hour wait and grants money or gold.
 */
package objects;

import android.view.MotionEvent;

import common.Alert;
import common.F;
import common.Point;
import common.Rectangle;

import definitions.RewardDefinition;

import drawables.Image;

import engine.Engine;

import game.GameState;

import gui.MoneyReceived;

import managers.DataManager;
import managers.RewardManager;

public class PirateChest extends SpriteHolder {

	private static PirateChest theChest;
	private static Alert showAlert;
	public static void reset() { theChest = null; showAlert = null; }

	public PirateChest() {
		setSprite(Image.fromCache("images/piratechest.png"));
		setLocation(2700, 250);
		setVisible(false);
	}

	public static void check() {
		if (theChest == null) {
			// The first call only creates the hidden chest; visibility is set from the next call
			// on.
			theChest = new PirateChest();
		} else {
			theChest.setVisible(isAvailable());
		}
	}

	public static boolean isAvailable() {
		// The alert is built once and cached; later calls only test whether it has expired.
		if (showAlert == null) {
			Long nextTimeStamp = F.toLong(DataManager.getGameStateProperty("nextPirateChestTimeStamp", null), 0);
			if (nextTimeStamp == null || nextTimeStamp == 0) {
				int foundChests = RewardDefinition.getCurrentValue(RewardDefinition.PIRATE_CHESTS);
				// The first chest waits 30 * 60. Later ones wait by level: 4 hours up to 10, 6 up
				// to 20, 8 up to 30, then 10. E.g. level 15 gives 6 * 60 * 60 = 21600.
				if (foundChests == 0) {
					showAlert = Alert.setRelativeExpiration(30 * 60);
				} else {
					int availableEveryHours = 10;
					if (GameState.getLevel() <= 10) {
						availableEveryHours = 4;
					} else if (GameState.getLevel() <= 20) {
						availableEveryHours = 6;
					} else if (GameState.getLevel() <= 30) {
						availableEveryHours = 8;
					}
					showAlert = Alert.setRelativeExpiration(availableEveryHours * 60 * 60);
				}
				// Stored so that a later session, with the alert unset, restores the same expiry
				// through the else branch.
				DataManager.setGameStateProperty("nextPirateChestTimeStamp", "" + showAlert.getExpirationTimeStamp());
			} else {
				showAlert = new Alert(nextTimeStamp);
			}
		}
		return showAlert.isExpired();
	}

	public static boolean onClick(MotionEvent event) {
		if (theChest != null && theChest.isVisible() && showAlert != null && showAlert.isExpired()) {
			Point point = Engine.viewport.getPoint(event);
			// The hit box starts half a chest width left of and half a height above the chest's
			// position and spans twice its width and height.
			Rectangle rect = new Rectangle(theChest.getX() - theChest.getWidth() / 2, theChest.getY() - theChest.getHeight() / 2, theChest.getWidth() * 2, theChest.getHeight() * 2);
			if (rect.contains(point)) {

				// show in 4 hours again
				showAlert = Alert.setRelativeExpiration(4 * 60 * 60);
				DataManager.setGameStateProperty("nextPirateChestTimeStamp", "" + showAlert.getExpirationTimeStamp());

				int money = 0;
				int gold = 0;

				int level = GameState.getLevel();
				// Read before pirateChestFound, so the gold decision uses the count from before
				// this chest.
				int foundChests = RewardDefinition.getCurrentValue(RewardDefinition.PIRATE_CHESTS);

				RewardManager.pirateChestFound();
				// At counts 6, 12, 18 and so on the chest gives 1 gold and no money. Otherwise it
				// gives random money from level * 1500 to level * 2000, e.g. 15000 to 20000 at
				// level 10.
				if (foundChests > 0 && foundChests % 6 == 0) {
					gold = 1;
				} else {
					money = F.getRandom(level * 1500, level * 2000);
				}
				MoneyReceived.show("You found a pirate's chest!", money, gold);
				return true;
			}
		}
		return false;
	}

}
