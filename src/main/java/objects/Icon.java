/*
 * A status marker drawn over a StaticUnit, its image chosen by Type. setType stores the type and
 * runs checkSprite, which also runs on every scene update; it decides visibility, picks the cached
 * image for the type, and positions the icon over its object. The setSprite override skips
 * replacing a sprite with the same identifier, so the per-frame checks do not keep resetting it.
 */
package objects;

import common.Timer;

import drawables.Image;
import drawables.Sprite;

import game.GameState;

public class Icon extends SpriteHolder {

	private static final String ICON_EMPTY = "images/transparent.png";
	private static final String ICON_GOLD = "images/icon_gold.png";
	private static final String ICON_DOLLAR_RED = "images/icon_dollar_red.png";
	private static final String ICON_DOLLAR_ORANGE = "images/icon_dollar_orange.png";
	private static final String ICON_DOLLAR_BLUE = "images/icon_dollar_blue.png";
	private static final String ICON_DOLLAR_GREEN = "images/icon_dollar_green.png";
	private static final String ICON_DEMOLISH = "images/icon_demolish.png";
	private static final String ICON_NO_ROAD = "images/icon_noroad.png";
	private static final String ICON_UPGRADE = "images/icon_upgrade.png";
	private static final String ICON_EXCLAMATION = "images/icon_exclamation_mark.png";
	private static final String ICON_FISHING = "images/icon_fishing.png";
	private static final String ICON_NO_EMPLOYEES = "images/icon_no_employees.png";
	private static final String ICON_LEVEL0 = "images/icon_level0.png";
	private static final String ICON_LEVEL1 = "images/icon_level1.png";
	private static final String ICON_LEVEL2 = "images/icon_level2.png";
	private static final String ICON_LEVEL3 = "images/icon_level3.png";
	private static final String ICON_LEVEL4 = "images/icon_level4.png";
	private static final String ICON_LEVEL5 = "images/icon_level5.png";

	private StaticUnit object;
	private Timer timer;
	/**
	 * Starts as EMPTY, so a new icon stays hidden until setType gives it another type.
	 */
	private Type type = Type.EMPTY;

	public enum Type {
		EMPTY, DEMOLISH, DOLLAR_RED, DOLLAR_ORANGE, DOLLAR_BLUE, DOLLAR_GREEN, GOLD, NO_ROAD, UPGRADE, EXCLAMATION, FISHING, NO_EMPLOYEES, LEVEL0, LEVEL1, LEVEL2, LEVEL3, LEVEL4, LEVEL5
	}

	public Icon(StaticUnit object) {
		this.object = object;
		this.timer = new Timer();
	}

	public void setType(Type type) {
		this.type = type;
		checkSprite();
	}

	public Type getType() {
		return type;
	}

	private void checkSprite() {
		// Hidden when the type is EMPTY, buildings are not shown, there is no object, or the
		// object is a road.
		if (type != Type.EMPTY && GameState.showBuildings && object != null && object.isRoad() == false) {
			setVisible(true);
			if (type == Type.DEMOLISH) {
				setSprite(Image.fromCache(ICON_DEMOLISH));
			} else if (type == Type.DOLLAR_RED) {
				setSprite(Image.fromCache(ICON_DOLLAR_RED));
			} else if (type == Type.DOLLAR_ORANGE) {
				setSprite(Image.fromCache(ICON_DOLLAR_ORANGE));
			} else if (type == Type.DOLLAR_BLUE) {
				setSprite(Image.fromCache(ICON_DOLLAR_BLUE));
			} else if (type == Type.DOLLAR_GREEN) {
				setSprite(Image.fromCache(ICON_DOLLAR_GREEN));
			} else if (type == Type.GOLD) {
				setSprite(Image.fromCache(ICON_GOLD));
			} else if (type == Type.NO_ROAD) {
				setSprite(Image.fromCache(ICON_NO_ROAD));
			} else if (type == Type.UPGRADE) {
				setSprite(Image.fromCache(ICON_UPGRADE));
			} else if (type == Type.EXCLAMATION) {
				setSprite(Image.fromCache(ICON_EXCLAMATION));
			} else if (type == Type.FISHING) {
				setSprite(Image.fromCache(ICON_FISHING));
			} else if (type == Type.NO_EMPLOYEES) {
				setSprite(Image.fromCache(ICON_NO_EMPLOYEES));
			} else if (type == Type.EMPTY) {
				setSprite(Image.fromCache(ICON_EMPTY));
			} else if (type == Type.LEVEL0) {
				setSprite(Image.fromCache(ICON_LEVEL0));
			} else if (type == Type.LEVEL1) {
				setSprite(Image.fromCache(ICON_LEVEL1));
			} else if (type == Type.LEVEL2) {
				setSprite(Image.fromCache(ICON_LEVEL2));
			} else if (type == Type.LEVEL3) {
				setSprite(Image.fromCache(ICON_LEVEL3));
			} else if (type == Type.LEVEL4) {
				setSprite(Image.fromCache(ICON_LEVEL4));
			} else if (type == Type.LEVEL5) {
				setSprite(Image.fromCache(ICON_LEVEL5));
			}
			// Centered horizontally and lifted by the object's label z. E.g. object x 100, width
			// 80, icon width 40 gives x 120; object y 200, icon height 30, label z 1 gives 200 -
			// 15 + 50 = 235.
			setLocation(object.getX() + (object.getWidth() - getWidth()) / 2, object.getY() - getHeight() / 2 + object.getLabelZ() * 50);
		} else {
			setVisible(false);
		}
	}

	@Override
	public void setSprite(Sprite sprite) {
		// A null sprite hides the icon and keeps the old sprite.
		if (sprite == null) {
			setVisible(false);
		} else {
			// Compares identifiers so the same cached image is not set again on every check.
			if (getSprite() == null || !sprite.getIdentifier().equals(getSprite().getIdentifier())) {
				super.setSprite(sprite);
			}
		}
	}

	@Override
	public void onSceneUpdate() {
		// The base update runs first, then the check, so a change to showBuildings or to the
		// object's position shows on the next frame.
		super.onSceneUpdate();
		checkSprite();
	}

}
