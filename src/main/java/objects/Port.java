package objects;

import engine.Scene;

import managers.ObjectManager;
import managers.RewardManager;

import vehicles.Boat;

public class Port extends Commercial {

	public static final String KEY = "port";
	private Boat boat;

	public Port(Integer id, int constructionState) {
		super(id, "port", constructionState);
		// Options stay disabled until the port is unlocked by level.
		disableOptionsUntilUnlocked = true;
	}

	public boolean mayBeUsed() {
		return !ObjectManager.isLocked(getKey());
	}

	@Override
	public String getSummary() {
		if (!mayBeUsed()) {
			return "This port can be used\nwhen you have reached level " + getUnlockLevel();
		}
		return super.getSummary();
	}

	@Override
	public boolean isProfitCollectable() {
		// Profit is only collectable while the boat is docked and no longer moving.
		return mayBeUsed() && boat != null && boat.getState() == Boat.State.IN_PORT && boat.isMoving() == false;
	}

	@Override
	public synchronized boolean collectProfit() {
		if (boat != null && mayBeUsed()) {
			if (super.collectProfit()) {
				RewardManager.fishCaught();
				// After a successful collection the boat is released to sail again.
				boat.setAllowToSail(true);
				return true;
			}
		}
		return false;
	}

	@Override
	public void setZindex() {
		// While dragging the port uses MAX_ZINDEX. Otherwise it uses its grid x.
		setZindex(getState() == STATE_DRAGGING ? MAX_ZINDEX : getGridX());
	}

	@Override
	public void setState(int constructionState) {
		super.setState(constructionState);
		// The boat exists only while the port is active. In any other state it is removed from
		// the scene and dropped.
		if (getState() != STATE_ACTIVE) {
			Scene.remove(boat);
			boat = null;
		} else {
			if (boat == null) {
				boat = new Boat(this, "images/vehicles/fishingboat.png");
			}
			boat.setAllowToSail(true);
		}
	}

	@Override
	public void update() {
		if (boat == null) {
			boat = new Boat(this, "images/vehicles/fishingboat.png");
			// A lazily created boat may sail only if the port is unlocked and active.
			boat.setAllowToSail(mayBeUsed() && getState() == STATE_ACTIVE);
		}
		super.update();
	}

	@Override
	public String timeUntilProfit() {
		return "wait for the boat to dock";
	}

	@Override
	public void mirror() {
		// ports cannot be mirrored
	}

	@Override
	public synchronized void demolish() {
		super.demolish();
		// The boat is a separate scene object and must be removed along with the port.
		Scene.remove(boat);
	}

	@Override
	public synchronized void putInWareHouse() {
		super.putInWareHouse();
		Scene.remove(boat);
	}

}
