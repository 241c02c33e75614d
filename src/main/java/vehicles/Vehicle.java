/*
 * A vehicle that wanders the road network one tile at a time, hit-tests taps on itself, and takes
 * part in a mission system shared by all vehicles. onSceneUpdate calls drive again whenever a move
 * ends, so a vehicle spawned successfully keeps driving from road to road. checkMission arms a
 * timer, then hands a mission to a random idle vehicle, which shows an icon. checkClicked consumes
 * the mission on the UI thread and restarts the timer. Static fields hold the mission count and
 * timer, so they are shared across all vehicles.
 */
package vehicles;

import android.graphics.Bitmap;

import common.Alert;
import common.Constants;
import common.F;

import engine.Scene;

import game.Game;
import game.GameState;

import gui.Tutorial;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import managers.ResourceManager;

import objects.MovingUnit;
import objects.Road;
import objects.SpriteHolder;

public class Vehicle extends MovingUnit {
	
	private static Alert missionAlert = null;
	private static final int MAX_MISSIONS = 2;
	private static int missionsActive = 0;
	/**
	 * Clears the shared mission counter and timer, which are static and so outlive any single
	 * vehicle.
	 */
	public static void reset() { missionsActive = 0; missionAlert = null; }
	private Mission currentMission = null;
	/** Bitmap whose alpha channel is used to hit-test clicks on the vehicle */
	private static Bitmap roadBitmap = null;
	private Road nextRoad = null;
	private boolean isValid = false;

	public Vehicle(String fileName) {
		super(fileName);
	}
	
	public void spawn() {
		// Tries up to three random starting roads, since drive rejects a start road with fewer
		// than two neighbours; only a valid vehicle gets its 4x1 sprite and is registered.
		int i = 0;
		while( !isValid && i < 3 ) {
			nextRoad = null;
			isValid = drive();
			i++;
		}
		if( isValid ) {
			createSprite(getFileName(), 4, 1);
			GameState.addVehicle(this);
		}
	}
	
	public boolean isValid() {
		return isValid;
	}
	
	public boolean isDriving() {
		return isMoving();
	}
	
	public boolean drive() {
		if( nextRoad == null ) {
			nextRoad = Road.getRandom();
		}
		if( nextRoad != null ) {
			ArrayList<Road.RoadNeighbour> neighbours = nextRoad.getNeighbours();
			int len = neighbours.size();
			// Applies only before the first successful move, so a vehicle never starts on a road
			// with fewer than two neighbours.
			if( !isValid && len < 2 ) {
				GameState.removeVehicle(this);
				return false;
			}
			if( len > 0 ) {
				Constants.Direction direction = getDirection();
				int random = F.getRandom(0,len-1);
				Road.RoadNeighbour rn = neighbours.get(random);
				// Avoid turning back unless it is the only way
				while( direction != null && len > 1 && rn.getDirection() == getOppositeDirection(direction) ) {
					// Steps to the next neighbour cyclically: with three neighbours, a random pick
					// of 1 pointing backwards moves to 2, then 0. With one neighbour, len > 1
					// fails and the vehicle turns back.
					random = (random + 1) % len;
					rn = neighbours.get(random);
				}
				direction = rn.getDirection();
				Road nr = rn.getRoad();
				if( nr != null ) {
					int x1 = nextRoad.getCenterPixelX() - getWidth()/2;
					int y1 = nextRoad.getCenterPixelY() - getHeight()/2;
					int x2 = nr.getCenterPixelX() - getWidth()/2;
					int y2 = nr.getCenterPixelY() - getHeight()/2;
					setLocation(x1, y1);
					move(direction, x1, y1, x2, y2, 750.0F);
					// Sits one below the lower z-index of the two roads it spans.
					setZindex(Math.min(nr.getZindex()-1, nextRoad.getZindex()-1));
					nextRoad = nr;
					return true;
				}
			}
			GameState.removeVehicle(this);
		}
		return false;
	}
	
	public Road getNextRoad() {
		return nextRoad;
	}
	
	public boolean isClicked(int scene_x, int scene_y) {
		if( GameState.showBuildings && GameState.getDraggingObject() == null ) {
			// Check carriage
			int x = scene_x - getX();
			int y = scene_y - getY();
			// Bounds are exclusive, so the edge row and column never count; inside the box, only a
			// non-transparent pixel of the road image counts as a hit.
			if( x > 0 && x < getWidth() && y > 0 && y < getHeight() ) {
				if( roadBitmap == null || roadBitmap.isRecycled() ) {
					roadBitmap = ResourceManager.getAlphaBitmapUnscaled(Game.instance, "images/road1.png");
				}
				if( roadBitmap.getPixel(x, y) != 0 ) {
					return true;
				}
			}
			// Check icon
			SpriteHolder icon = getIcon();
			if( icon != null && icon.isVisible() ) {
				final int extra = 15;
				x = scene_x - icon.getX() + extra;
				y = scene_y - icon.getY() + extra;
				// The icon box grows by 15 on every side: for an icon at (100,100) sized 20x20, a
				// tap at (90,95) gives x=5, y=10, which is a hit.
				if( x > 0 && x < icon.getWidth() + extra*2 && y > 0 && y < icon.getHeight() + extra*2 ) {
					return true;
				}
			}
		}
		return false;
	}

	// Positions the mission icon and keeps the vehicle driving
	@Override
	public void onSceneUpdate() {
		Constants.Direction dir = getDirection();
		SpriteHolder icon = getIcon();
		if(icon != null && icon.isVisible()) {
			 // Exclamation mark location
			int x = getX();
			int y = getY();
			if( GameState.showBuildings && GameState.getDraggingObject() == null ) {
				if( dir == Constants.Direction.NORTH ) {
					x += 50;
					y += 12;
				}else if( dir == Constants.Direction.WEST ) {
					x += 62;
				}else if( dir == Constants.Direction.SOUTH ) {
					x += 37;
				}else if( dir == Constants.Direction.EAST ) {
					x += 37;
					y += 12;
				}
				// Centres the icon on the offset point and raises it by its height, so facing
				// NORTH at (100,200) with a 20x30 icon gives (140,182).
				x -= (icon.getWidth()/2);
				y -= icon.getHeight();
			}else{
				// Move the icon off screen
				x = -7200;
				y = -4184;
			}
			icon.setLocation(x, y);
		}
		if( isFinishedMoving() ) {
			setMoveModifier(null);
			drive();
		}
	}
	
	/**
	 * Checks what was clicked and returns true when a vehicle with a mission was tapped.
	 */
	public static boolean checkClicked(int scene_x, int scene_y) {
		try{
			for( final Vehicle vehicle : GameState.getVehicles() ) {
				if( vehicle.currentMission != null && vehicle.isClicked(scene_x, scene_y) ) {
					// The clone is taken before posting, because the runnable clears
					// currentMission. The runnable re-checks it in case another tap already
					// consumed this mission before the UI thread ran.
					final Mission mission = vehicle.currentMission.clone();
					Game.executeOnUiThread(new Runnable() {
						@Override
						public void run() {
							if( vehicle.currentMission != null ) {
								missionAlert = Alert.setRelativeExpiration(F.getRandom(15, 30));
								missionsActive--;
								gui.Mission.show(mission);
								vehicle.setIcon(null);
								vehicle.currentMission = null;
							}
						}
					});
					return true;
				}
			}
		}catch( ConcurrentModificationException e ) {
		}
		return false;
	}
	
	// Returns true, if a new mission was issued
	public boolean giveRandomMission() {
		// Minimum level + some vehicles + tutorial finished
		if( missionsActive < MAX_MISSIONS && Tutorial.isFinished() && GameState.getLevel() >= 3 && GameState.countVehicles() > 2 ) {
			currentMission = getRandomMission();
			if( currentMission != null ) {
				missionsActive++;
				setIcon("images/icon_exclamation_mark.png");
				return true;
			}
		}
		return false;
	}
	
	public static void checkMission() {
		if( missionsActive < MAX_MISSIONS ) {
			try{
				if( missionAlert == null ) {
					// The first call only arms a random delay of 3 to 10. A mission is offered on
					// a later call, once that delay has expired.
					missionAlert = Alert.setRelativeExpiration(F.getRandom(3, 10));
	
				}else if( missionAlert.isExpired() ) {
					// Select random vehicle
					ArrayList<Vehicle> cars = new ArrayList<Vehicle>();
					for( Vehicle vehicle : GameState.getVehicles() ) {
						if( vehicle.currentMission == null ) {
							cars.add(vehicle);
						}
					}
					// Try each vehicle, if no mission was issued
					while( cars.size() > 0 ) {
						int index = cars.size() == 1 ? 0 : F.getRandom(0, cars.size()-1);
						Vehicle vehicle = cars.remove(index);
						if( vehicle.giveRandomMission() ) {
							return;
						}
					}
				}
			}catch( Exception e ) {
			}
		}
	}
	
	/**
	 * Returns null here, which makes giveRandomMission report false and leaves the counter
	 * unchanged.
	 */
	public Mission getRandomMission() {
		return null;
	}
	
	@Override
	public void onRemoveFromScene() {
		// Frees this vehicle's slot so the shared limit is not held by a removed vehicle.
		if( currentMission != null ) {
			missionsActive--;
		}
		if( getIcon() != null ) {
			Scene.remove(getIcon());
		}
	}
	
}
