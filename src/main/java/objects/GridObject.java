/*
 * A building placed on the city grid, extending StaticUnit with a construction look, warehouse
 * placement, fire and rewards. The constructor reads envPoints and a crane flag from the object's
 * definition and picks a construction image sized to the footprint. While the state is building,
 * setState shows that image as the sprite and both bitmap getters return it in place of the
 * upgrade-level image. build takes one of two paths: an object given a warehouseId is taken out of
 * the warehouse and placed active at once; otherwise the base build runs. Successful builds,
 * upgrades, demolitions and speed-ups are reported to RewardManager.
 */
package objects;

import android.graphics.Bitmap;

import common.F;

import definitions.ObjectDefinition;

import drawables.Image;

import engine.Scene;
import engine.Tile;

import game.Game;
import game.GameState;
import game.Grid;

import gui.Building;

import java.util.ArrayList;

import managers.DataManager;
import managers.ObjectManager;
import managers.ResourceManager;
import managers.RewardManager;
import managers.WindowManager;

public class GridObject extends StaticUnit {

	/**
	 * Public key lists by category. A key can sit in more than one list, e.g. "statue" is in
	 * SPECIAL and DECORATION and "mansion" in SPECIAL and RESIDENTIAL.
	 */
	public static final String[] SPECIAL = { "statue", "weddingchapel", "disco", "bowlingcentre", "donutcafe", "florist", "candyshop",
			"lighthouse", "tvtower", "mansion", "oilplatform", "toystore", "hotelonwater", "soccerstadium" };

	public static final String[] RESIDENTIAL = { "smallhouse1", "smallhouse2", "smallhouse3", "smallhouse4", "mansion", "bighouse1",
			"bighouse2", "bighouse3", "bighouse4", "bighouse5", "appartment1", "appartment2", "appartment3", "appartment4",
			"appartment5", "skyscraper1", "skyscraper2", "skyscraper3", "skyscraper4" };

	public static final String[] COMMERCIAL = { "farm", "animalfarm", "donutcafe", "newsstand", "florist", "port", "candyshop",
			"coffeecorner", "tvtower", "hotdogstand", "oilplatform", "diner", "disco", "gasstation", "toystore", "supermarket",
			"hotelonwater", "bakery", "bowlingcentre", "burgerrestaurant", "factory", "bank", "italianrestaurant", "cafe",
			"smalloffice", "bedandbreakfast", "fashionstore", "cinema", "sushi", "mediumoffice", "zoo", "hotel", "casino",
			"largeoffice" };

	public static final String[] COMMUNITY = { "lighthouse", "church", "weddingchapel", "policestation", "firedepartment", "school",
			"hospital", "soccerstadium", "playground", "baseballfield", "ferriswheel", "daycare", "library",
			"cityhall", "theatre", "museum", "university" };

	public static final String[] DECORATION = { "statue", "largepark", "largepark2", "mediumpark1", "mediumpark2", "smallpark1",
			"smallpark2", "fountain", "flowers", "plaza", "tree_palm", "tree_palms", "tree1", "tree2", "tree3", "tree4", "tree5",
			"tree6" };

	/**
	 * Built from the crane flag and footprint, e.g. crane 0 with a 2x3 footprint gives
	 * "images/construction_yard_2_3.png"; the bitmap getters load it by this path.
	 */
	private String constructionImageFilePath;
	private Image constructionImage;
	/**
	 * Null until the first setOnFire or extinguishFire call creates it; isOnFire treats null and
	 * empty the same.
	 */
	private ArrayList<Fire> flames;
	private int envPoints;
	/**
	 * Set by setWarehouseId; a non-null value sends build down the warehouse path, which clears it
	 * again on success.
	 */
	private Integer warehouseId;
	private boolean isTree;

	public GridObject(Integer id, String objectKey, int constructionState) {
		super(id, objectKey, constructionState);
		// Prefix test, so "tree1" and "tree_palm" both count, and so does any other key starting
		// with "tree".
		this.isTree = objectKey.startsWith("tree");
		this.envPoints = F.toInt(ObjectDefinition.getProperty(objectKey, "envPoints"), 0);
		int crane = F.toInt(ObjectDefinition.getProperty(objectKey, "crane"), 0);
		// A crane value of 0 selects the yard image and any other value the crane image.
		String craneOrYard = crane == 0 ? "yard" : "crane";
		this.constructionImageFilePath = "images/construction_" + craneOrYard + "_" + getBlocksSizeX() + "_" + getBlocksSizeY()
				+ ".png";
		this.constructionImage = Image.fromCache("images/construction_" + craneOrYard + "_" + getBlocksSizeX() + "_" + getBlocksSizeY()
				+ ".png");
	}

	@Override
	public void finalize() {
		// Anything thrown by the base finalize is swallowed so the fields below are still cleared.
		try {
			super.finalize();
		} catch (Throwable e) {
		}
		flames = null;
		constructionImage = null;
		warehouseId = null;
	}

	public void setWarehouseId(Integer id) {
		warehouseId = id;
	}

	@Override
	public int getUpgradeMaxLevel() {
		// Every grid object shares this cap of 5 upgrade levels.
		return 5;
	}

	@Override
	public Bitmap getAlphaBitmap() {
		// While building, the construction image replaces the upgrade-level image. Mirroring runs
		// afterwards, so the construction image is mirrored too.
		Bitmap theImage = ObjectManager.getAlphaBitmapUnscaled(key, getCurrentUpgradeLevel());
		if (getState() == STATE_BUILDING) {
			theImage = ResourceManager.getAlphaBitmapUnscaled(Game.instance, constructionImageFilePath);
		}
		if (isMirrored()) {
			theImage = F.mirrorImage(theImage);
		}
		return theImage;
	}

	@Override
	public Bitmap getBitmap() {
		Bitmap theImage = ObjectManager.getBitmap(key, getCurrentUpgradeLevel());
		if (getState() == STATE_BUILDING) {
			theImage = ResourceManager.getBitmapUnscaled(Game.instance, constructionImageFilePath);
		}
		if (isMirrored()) {
			theImage = F.mirrorImage(theImage);
		}
		return theImage;
	}

	public int getEnvironmentalPoints() {
		return envPoints;
	}

	public boolean isTree() {
		return isTree;
	}

	@Override
	public synchronized void setState(int constructionState) {
		super.setState(constructionState);
		// Checks the state after the base call, not the argument, so the sprite follows the state
		// the base class actually set; other states leave the sprite to the base class.
		if (getState() == STATE_BUILDING) {
			setSprite(constructionImage);
		}
	}

	public synchronized void putInWareHouse() {
		// Demolish only after the warehouse has accepted the object, and only for an active one.
		if (DataManager.putInWarehouse(this)) {
			if (getState() == STATE_ACTIVE) {
				// Tracked only on the active path, just before the object is demolished.
				Game.mAnalyticsTracker.trackEvent("Object event", "store in warehouse", getKey(), 1);
				demolish();
			}
		}
	}

	@Override
	public synchronized boolean click() {
		boolean isClicked = false;
		// In demolish mode a visible active object toggles its demolish mark instead of opening
		// its window.
		if (GameState.demolish && getState() == STATE_ACTIVE && isVisible()) {
			setMarkForDemolishing(!isMarkedForDemolishing());
			isClicked = true;
		} else {
			// Dragging, or demolish mode on any other object, is not handled and the click passes
			// on.
			if (getState() == STATE_DRAGGING || GameState.demolish) {
				return false;
			}
			// Held in a final local so the Runnable can hand this object to the Building window on
			// the UI thread; click returns true before the window is shown.
			final GridObject gridObject = this;
			Game.executeOnUiThread(new Runnable() {
				@Override
				public void run() {
					Building.setObject(gridObject);
					WindowManager.show(Building.class.getName());
				}
			});
			isClicked = true;
		}
		return isClicked;
	}

	public boolean isOnFire() {
		return flames != null && flames.size() > 0;
	}

	public void setOnFire() {
		// Runs first so any earlier flames are removed and the list exists, so repeated calls do
		// not stack flames and the adds below never see null.
		extinguishFire();

		// Only objects on land burn; on other tile types the list stays empty and isOnFire stays
		// false.
		if (getTileType() == Tile.Type.LAND) {

			int x = getGridX();
			int y = getGridY();

			// place fires on the east side
			for (int i = 0; i < getBlocksSizeY(); i++) {
				// East flames go in the column just past the right edge. For an object at (10,4)
				// with a 2x3 footprint that is (12,4), (12,5), (12,6); tiles off the grid come
				// back null and are skipped.
				Tile flameTile = Grid.getTile(x + getBlocksSizeX(), y + i);
				if (flameTile != null) {
					flames.add(new Fire(flameTile, Fire.Side.EAST));
				}
			}

			// place fires on the south side
			for (int i = 0; i < getBlocksSizeX(); i++) {
				// South flames go in the row just below, e.g. (10,7) and (11,7) for the same
				// object.
				Tile flameTile = Grid.getTile(x + i, y + getBlocksSizeY());
				if (flameTile != null) {
					flames.add(new Fire(flameTile, Fire.Side.SOUTH));
				}
			}

			focus();
		}
	}

	public void extinguishFire() {
		if (flames != null) {
			for (Fire flame : flames) {
				// Each flame leaves the scene before the list is emptied, so none stay drawn after
				// the list forgets them.
				Scene.remove(flame);
			}
			flames.clear();
		} else {
			flames = new ArrayList<Fire>();
		}
	}

	@Override
	public synchronized boolean build() {
		if (warehouseId != null) {
			// If the warehouse refuses removal, nothing changes and build fails.
			if (!DataManager.removeFromWarehouse(warehouseId)) {
				return false;
			}
			// Goes straight to active and occupies every tile of its footprint that exists on the
			// grid.
			setState(STATE_ACTIVE);
			int startX = getGridX();
			int startY = getGridY();
			for (int x = startX; x < startX + getBlocksSizeX(); x++) {
				for (int y = startY; y < startY + getBlocksSizeY(); y++) {
					if (Grid.getTile(x, y) != null) {
						Grid.getTile(x, y).placeObject(this);
					}
				}
			}
			// Cleared so a later build takes the normal path; saveToDb then stores the placed
			// object.
			warehouseId = null;
			saveToDb();
			return true;
		} else {
			if (super.build()) {
				// The reward is granted only with no old location and construction not yet
				// complete.
				if (getOldLocation() == null && isConstructionCompleted() == false) {
					RewardManager.objectBuilt(this);
				}
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public boolean startUpgrade() {
		// The reward hooks here and in startDemolish and speedUp run only when the base call
		// succeeds.
		if (super.startUpgrade()) {
			RewardManager.objectUpgraded(this);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean startDemolish() {
		if (super.startDemolish()) {
			RewardManager.objectDemolished(this);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean mayUpgrade() {
		// Community and decoration keys can never upgrade; for them the base check is not
		// evaluated.
		return !ObjectManager.isCommunity(key) && !ObjectManager.isDecoration(key) && super.mayUpgrade();
	}

	@Override
	public synchronized boolean speedUp(int seconds) {
		if (super.speedUp(seconds)) {
			RewardManager.speedUpMaxExecuted(this);
			return true;
		} else {
			return false;
		}

	}

}
