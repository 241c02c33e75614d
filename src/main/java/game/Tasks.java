/*
 * Runs the periodic game-loop work. runThreadedTask is called repeatedly and uses three timers to
 * throttle its blocks: units and the HUD are refreshed about every second, dialog checks run every
 * two seconds, and vehicles spawn every five. UI work goes through Game.executeOnUiThread, while
 * construction progress, the tutorial and pirate checks, and vehicle spawning run on the calling
 * thread. The other methods spawn clouds at startup, save objects on quit, post alarm-driven
 * notifications, stack floating labels and demolish marked objects.
 */
package game;

import alarms.Alarm;

import android.content.Context;

import common.LabelPair;
import common.Point;
import common.Timer;

import drawables.AnimatedLabel;

import engine.Engine;

import gui.AddCurrency;
import gui.Building;
import gui.FriendReward;
import gui.HUD;
import gui.LevelUp;
import gui.LoadingScreen;
import gui.NewBuildings;
import gui.OfferwallDialog;
import gui.RateGame;
import gui.Register;
import gui.Reward;
import gui.SaleNotification;
import gui.SpecialNotification;
import gui.Tutorial;
import gui.UpdateAvailable;

import java.util.ArrayList;

import managers.ApiManager;
import managers.DataManager;
import managers.SoundManager;
import managers.WindowManager;

import objects.Cloud;
import objects.PirateChest;
import objects.Road;
import objects.StaticUnit;

import vehicles.Ambulance;
import vehicles.Car;
import vehicles.FireTruck;
import vehicles.PoliceCar;
import vehicles.Taxi;
import vehicles.Vehicle;

public class Tasks {
	/**
	 * Each timer restarts when its block runs, so intervals count from the last run rather than
	 * following a fixed schedule.
	 */
	private final static Timer uiTimer = new Timer();
	private final static Timer dialogTimer = new Timer();
	private final static Timer vehicleTimer = new Timer();
	/**
	 * Created lazily on the first call to runThreadedTask.
	 */
	private static Timer timePlayed;

	public static void startUp() {
		for (int i = 0; i < 4; i++) {
			Cloud.spawn();
		}
	}
	
	/**
	 * Saves every object as one string under the game-state key "_listOfAllObjects".
	 */
	public static void quit() {
		// store game state
		DataManager.setGameStateProperty("_listOfAllObjects", GameState.getObjectsAsSingleString());
	}
	
	public static void alarmReceived(Context context) {
		GameState.checkWeMissYouTimer();
		ApiManager.sendPurchaseSuccessToServer();
	
		// command a check to the game and query for messages to push
		if (Alarm.pushNotificationsEnabled() && GameState.allProfitIsCollectable(120)) {
			// The else-if chain posts at most one notification per alarm: ready profit first, then
			// the pirate chest, then the miss-you message.
			Alarm.showNotification(context, 0, "All commercial buildings are ready: time to collect profit!");
		} else if (Alarm.pushNotificationsEnabled() && PirateChest.isAvailable()) {
			Alarm.showNotification(context, 1, "A pirate chest has been found near your island!");
		} else if (Alarm.pushNotificationsEnabled() && GameState.weMissYou()) {
			Alarm.showNotification(context, 2, "Your citizens miss you! Click this message to visit your island.");
			// Marked as shown only after the notification has been posted.
			GameState.weMissYouIsShown();
		}
	}
	
	public static void runThreadedTask() {
		// check buildings being constructed
		Building.update();
		
		// count minutes played
		if (timePlayed == null) {
			timePlayed = new Timer();
			timePlayed.start();
		}
		// Restarting at 59 seconds and reporting one minute keeps the count of minutes played
		// advancing while the loop runs.
		if (timePlayed != null && timePlayed.getProgressSeconds() >= 59) {
			timePlayed.start();
			Game.minutePlayed();
		}

		// user interface
		if (uiTimer.getProgressMillis() >= 1000L
				&& !Game.mEngine.getScene().isPaused()
				&& Game.mEngine.getScene().isReady()) {
			uiTimer.start();
			Game.executeOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only the first pass after loading centers the camera, hides the loading
					// screen and starts the music.
					if (LoadingScreen.isVisible()) {
						Engine.viewport.centerCamera();
						LoadingScreen.hide();
						SoundManager.playMusic();
						Game.setLoadingCompleted(true);
					}
					
					if (!HUD.isVisible()) {
						HUD.show();
						HUD.update(true);
					}
					
					ArrayList<StaticUnit> list = GameState.getUnits();	// no for each loop
					for (int i = 0, len = list.size(); i < len; i++) {
						StaticUnit object = list.get(i);
						// Null entries, roads and units being dragged are skipped.
						boolean render = object != null && !object.isRoad() && object.getState() != StaticUnit.STATE_DRAGGING;
						if (render) {
							object.update();
						}
					}
					GameState.updateCityStats();
					
					HUD.update();
				}
			});
		}
		
		// dialogs
		if (dialogTimer.getProgressMillis() >= 2000L
				&& !LoadingScreen.isVisible()) {
			// check to show tutorial
			Tutorial.check();
			// check to show pirates
			PirateChest.check();
			
			dialogTimer.start();
			Game.executeOnUiThread(new Runnable() {
				@Override
				public void run() {
					// like the tutorial, registration waits only for its own window
					Register.check();
					// Each check below runs only while nothing is visible, so the first check that
					// shows a window ends the chain for this tick, and the order sets priority;
					// OfferwallDialog comes last, and its result is ignored.
					boolean windowVisible = WindowManager.isAnyWindowVisble();
					if (!windowVisible) {
						windowVisible = SpecialNotification.check();
					}
					if (!windowVisible) {
						windowVisible = AddCurrency.check();
					}
					if (!windowVisible) {
						windowVisible = FriendReward.check();
					}
					if (!windowVisible) {
						windowVisible = UpdateAvailable.check();
					}
					if (!windowVisible) {
						windowVisible = NewBuildings.check();
					}
					if (!windowVisible) {
						windowVisible = SaleNotification.check();
					}
					if (!windowVisible) {
						windowVisible = RateGame.check();
					}
					if (!windowVisible) {
						windowVisible = Reward.check();
					}
					if (!windowVisible) {
						windowVisible = LevelUp.check();
					}
					if (!windowVisible) {
						OfferwallDialog.check();
					}
				}
			});
		}

		// vehicles and missions
		if (vehicleTimer.getProgressMillis() >= 5000L
				&& !GameState.buildRoad && !GameState.demolish) {
			vehicleTimer.start();
			
			ApiManager.sendPurchaseSuccessToServer();
			// spawn cars
			ArrayList<Vehicle> vehicles = GameState.getVehicles();
			// Vehicles spawn only when none exist.
			if (vehicles.size() == 0) {
				int policecars = DataManager.objectCount("policestation");
				int ambulances = DataManager.objectCount("hospital");
				int firetrucks = DataManager.objectCount("firedepartment");
				// Example: 250 roads give min(40, 25) = 25; subtracting one police station and one
				// hospital leaves 23, so taxis are max(1, 23 / 8) = 2 and cars are 21. If
				// emergency buildings outnumber the quota, totalCars goes negative, one taxi still
				// spawns and no cars do.
				int totalCars = Math.max(0, Math.min(40,
						DataManager.roadCount() / 10))
						- policecars - ambulances - firetrucks;
				int taxis = Math.max(1, totalCars / 8);
				int cars = totalCars - taxis;
				// An IndexOutOfBoundsException while counting or spawning silently ends this
				// round's spawning.
				try {
					for (Vehicle vehicle : vehicles) {
						if (vehicle instanceof PoliceCar) {
							policecars--;
						} else if (vehicle instanceof Ambulance) {
							ambulances--;
						} else if (vehicle instanceof FireTruck) {
							firetrucks--;
						} else if (vehicle instanceof Taxi) {
							taxis--;
						} else {
							cars--;
						}
					}
					for (int i = 0; i < policecars; i++) {
						new PoliceCar().spawn();
					}
					for (int i = 0; i < ambulances; i++) {
						new Ambulance().spawn();
					}
					for (int i = 0; i < firetrucks; i++) {
						new FireTruck().spawn();
					}
					for (int i = 0; i < taxis; i++) {
						new Taxi().spawn();
					}
					for (int i = 0; i < cars; i++) {
						new Car().spawn();
					}
				} catch (IndexOutOfBoundsException e) {
				}
			}
			// Missions are checked only when no window is open.
			if (!WindowManager.isAnyWindowVisble()) {
				Car.checkMission();
			}
		}
	}
	
	public static void animateLabel(StaticUnit object, ArrayList<LabelPair> pairs) {
		int x = object.getX() + (object.getWidth() / 2);
		// Uses the unit's horizontal center, offset vertically by 50 pixels per label level.
		int y = object.getY() + (object.getLabelZ() * 50);
		Point p = new Point(x, y);
		animateLabel(p, pairs);
	}
	
	public static void animateLabel(Point point, ArrayList<LabelPair> pairs) {
		int x = point.x;
		int y = point.y;
		for (LabelPair pair : pairs) {
			int height = AnimatedLabel.create(pair, new Point(x, y));
			// Each label is offset from the previous one by the height that create returns, so the
			// pairs stack in list order.
			y += height;
		}
	}
	
	public static void demolishMarkedObjects() {
		// The scan runs on the UI thread, posted through Game.executeOnUiThread.
		Game.executeOnUiThread(new Runnable() {
			@Override
			public void run() {
				// demolish every object marked for demolishing
				ArrayList<StaticUnit> list = GameState.getUnits();
				for (int i = 0, len = list.size(); i < len; i++) {
					StaticUnit object = list.get(i);
					if (object != null && object.isMarkedForDemolishing()) {
						// Roads are removed at once; other units go through startDemolish.
						if (object instanceof Road) {
							object.demolish();
						} else {
							object.startDemolish();
						}
					}
				}
			}
		});
	}

}
