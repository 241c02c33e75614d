package objects;

import android.graphics.Bitmap;

import common.Alert;
import common.F;
import common.LabelPair;
import common.Point;
import common.Timer;

import definitions.ObjectDefinition;

import drawables.Image;
import drawables.Sprite;

import engine.Engine;
import engine.Scene;
import engine.Tile;
import engine.Viewport;

import game.Game;
import game.GameState;
import game.Grid;
import game.Sfx;
import game.Tasks;

import gui.HUD;
import gui.LoadingScreen;
import gui.Tutorial;

import java.util.ArrayList;
import java.util.HashMap;

import managers.DataManager;
import managers.ObjectManager;
import managers.ResourceManager;

public class StaticUnit extends SpriteHolder {
	public static final int MAX_ZINDEX = 7540;

	public static final int STATE_DRAGGING = 1;
	public static final int STATE_BUILDING = 2;
	public static final int STATE_ACTIVE = 3;
	public static final int STATE_UPGRADING = 4;
	public static final int STATE_DEMOLISHING = 5;

	/**
	 * Shared by all instances and keyed by level key. Each key is filled once and never refreshed,
	 * so definition changes after the first instance are not picked up.
	 */
	private static HashMap<String,Integer> OBJECT_FRAMECOUNT = new HashMap<String, Integer>();
	private static HashMap<String,Integer> OBJECT_IMAGECOUNT = new HashMap<String, Integer>();

	protected Integer id;//NULL for Object that's not in the DB. Should only be set by DataManager
	protected String key;
	protected Icon icon;
	protected SpriteHolder surface;
	protected Alert constructionTimer;
	protected Alert upgradeTimer;
	protected Alert demolishTimer;
	private Timer animationTimer;

	protected boolean active = true;
	protected boolean constructionComplete = false;
	protected boolean markedForDemolishing = false;
	protected boolean disableOptionsUntilUnlocked = false;//default false. Used only for '?' object options in the build menu

	private Integer frameCount = null;
	private int labelZ = 0;//controls label Z index on click

	private int blocksX = 1;
	private int blocksY = 1;
	private int currentUpgradeLevel = 0;
	private int state = STATE_DRAGGING;
	private int gridX = -1;
	private int gridY = -1;
	private boolean isRoad;
	private String name;
	private int constructionXP;
	private int constructionTime;
	private int constructionGold;
	private int constructionDollars;//$
	private int maxFacilities;//maximum before gold instead of $
	private int unlockLevel;//the level a player needs to unlock this asset
	private boolean checkForRoad;
	private Tile.Type tileType;
	private Image image;
	private Tile oldLocation;

	public StaticUnit(Integer id, String key, int state) {
		this.id = id;
		this.key = key;
		this.state = state;

		//road objects have to be handled differently
		isRoad = key.startsWith("road");

		//asset properties
		name = ObjectDefinition.getProperty(key, "name");
		blocksX = F.toInt(ObjectDefinition.getProperty(key, "blocksX"), 0);
		blocksY = F.toInt(ObjectDefinition.getProperty(key, "blocksY"), 0);
		constructionXP = F.toInt(ObjectDefinition.getProperty(key, "constructionXP"), 0);
		constructionTime = F.toInt(ObjectDefinition.getProperty(key, "constructionTime"),0);
		constructionGold = F.toInt(ObjectDefinition.getProperty(key, "constructionGold"), 0);
		constructionDollars = F.toInt(ObjectDefinition.getProperty(key, "constructionDollars"), 0);
		// Gold-priced objects have no facility limit (0).
		maxFacilities = ((constructionGold > 0 ) ? 0 : F.toInt(ObjectDefinition.getProperty(key, "maxFacilities"), 0));
		unlockLevel = F.toInt(ObjectDefinition.getProperty(key, "unlockLevel"), 0);
		checkForRoad = F.toInt(ObjectDefinition.getProperty(key, "checkForRoad"), 0) == 1;
		labelZ = F.toInt(ObjectDefinition.getProperty(key, "labelZ"), 0);

		//get frame counts and image counts for this obejct - could also be different for all upgrade levels
		for(int lvl = 0; lvl < 7; lvl++) {
			String name = getKeyWithLevel(this.key, lvl);
			if( !OBJECT_FRAMECOUNT.containsKey(name)) {
				Integer frames = F.toInt( ObjectDefinition.getProperty(name,"frames"), null );
				if(frames == null) {
					String framesPerLevel = ObjectDefinition.getProperty(this.key,"frames");
					if( framesPerLevel != null) {
						String[] parts = framesPerLevel.split(",");
						if( parts.length > lvl) {
							frames = F.toInt(parts[lvl],null);
						}
					}
				}
				frames = ( frames == null ) ? 1 : frames.intValue();
				OBJECT_FRAMECOUNT.put(name,frames);
			}
			if( !OBJECT_IMAGECOUNT.containsKey(name)) {
				Integer images = F.toInt( ObjectDefinition.getProperty(name,"images"), null );
				if(images == null) {
					String imagesPerLevel = ObjectDefinition.getProperty(this.key,"images");
					if( imagesPerLevel != null) {
						String[] parts = imagesPerLevel.split(",");
						if( parts.length > lvl) {
							images = F.toInt(parts[lvl],null);
						}
					}
				}
				images = ( images == null ) ? 1 : images.intValue();
				OBJECT_IMAGECOUNT.put(name,images);
			}
		}


		//placement surface type
		tileType = Tile.Type.LAND;
		String surfaceType = ObjectDefinition.getProperty(key, "surface");
		if(surfaceType != null) {
			if(surfaceType.equalsIgnoreCase("water"))
				tileType = Tile.Type.WATER;
			else if(surfaceType.equalsIgnoreCase("beach"))
				tileType = Tile.Type.BEACH;
			else if(surfaceType.equalsIgnoreCase("shore"))
				tileType = Tile.Type.SHORE;
		}
		// Water and shore objects never need a road.
		if(tileType == Tile.Type.WATER || tileType == Tile.Type.SHORE)
			checkForRoad = false;//never check for road on water stuff

		//the sprites to use for drawing buildings
		image = Image.fromCache(ObjectManager.getImageFileName(key), OBJECT_FRAMECOUNT.get(getKeyWithLevel(key, 0)), OBJECT_IMAGECOUNT.get(getKeyWithLevel(key, 0)));
		this.setSprite(image);
		setTile(0,0);
		icon = new Icon(this);
		//create an additional sprite that is used to 'temporarily' draw the surface of non-road objects
		surface = new SpriteHolder();
		surface.setVisible(false);
		// Chosen by unmirrored size, e.g. 2x3 -> images/blocks_2_3.png.
		surface.setSprite( Image.fromCache("images/blocks_"+blocksX+"_"+blocksY+".png") );

		centerOnViewport();

		frameCount = OBJECT_FRAMECOUNT.get(getKeyWithLevel(key, currentUpgradeLevel));
	}

	/**
	 * Exceptions from super.finalize() are ignored, and references are dropped afterwards.
	 */
	public void finalize(){
		try{ super.finalize(); } catch(Throwable t){ }
		id = null;
		surface = null;
		icon = null;
		key = null;
		constructionTimer = null;
		upgradeTimer = null;
		demolishTimer = null;
		animationTimer = null;
		image = null;
		name = null;
		oldLocation = null;
	}


	/**
	 * Mirrored objects get a mirrored bitmap so hit-testing matches the drawn sprite.
	 */
	public Bitmap getAlphaBitmap() {
		Bitmap bitmap = ObjectManager.getAlphaBitmapUnscaled(key, currentUpgradeLevel);
		if( isMirrored()) {
			bitmap = F.mirrorImage(bitmap);
		}
		return bitmap;
	}

	public Bitmap getBitmap() {
		Bitmap bitmap = ObjectManager.getBitmapUnscaled(key, currentUpgradeLevel);
		if( isMirrored()) {
			bitmap = F.mirrorImage(bitmap);
		}
		return bitmap;
	}

	/**
	 * True only when the flag is set and the key is still locked.
	 */
	public boolean disableOptions(){ return (disableOptionsUntilUnlocked && ObjectManager.isLocked(key)); }//invoked in a '?' object options menu

	public Integer getId(){ return id; }
	public String getKey(){ return key; }

	/**
	 * Level 0 is the bare key, e.g. ("house",2) -> "house_lvl2".
	 */
	public static String getKeyWithLevel(String key, int level){
		return key + (level==0 ? "":"_lvl"+level);
	}
	public String getKeyWithCurrentLevel() {
		return getKeyWithLevel(key, getCurrentUpgradeLevel());
	}
	public String getKeyWithNextLevel() {
		return getKeyWithLevel(key, getCurrentUpgradeLevel()+1);
	}

	public String getName(){ return name; }
	public Image getImage(){ return image; }
	public int getBlocksSizeX(){ return isMirrored() ? blocksY : blocksX; }//size = in blocks, NOT pixels
	public int getBlocksSizeY(){ return isMirrored() ? blocksX : blocksY; }//[ Dimensions switched if object is mirrored ]

	public boolean checkForRoad() { return checkForRoad; }//not all objects need to be adjacent to a road - can be configured through object property
	public int getUnlockLevel() { return unlockLevel; }
	public int getMaxFacilities(){ return maxFacilities; }
	/**
	 * The limit is checked on every call, so the price can change between calls.
	 */
	public int getConstructionDollars(){ return (ObjectManager.maximumFacilitiesReached(key)) ? 0 : constructionDollars; }//if maximum reached, reset dollars cost to 0
	public int getConstructionGold(){
		return ( (ObjectManager.maximumFacilitiesReached(key)) ? ObjectManager.getGoldCostWhenMaximumReached(key) : constructionGold );
	}//if maximum reached, return the gold cost based on the amount of existing facility ( ** ONLY substracted ** when the construction starts )
	public int getConstructionTime(){//construction time in SECONDS
		 return ( (Tutorial.isFinished() || GameState.getLevel() > 3) && constructionTime != 0 ) ? (int)Math.ceil( constructionTime / 1 ) : 0;
	}//[ 0 during the unfinished tutorial at level 1-3... instant completion ]
	public Alert getConstructionTimer(){ return constructionTimer; }
	public void setConstructionTimer(Alert timer){ constructionTimer = timer; }
	public int getConstructionXP() { return constructionXP; }
	public Tile.Type getTileType(){ return tileType; }//land,water,beach,shore
	/**
	 * -1 means not placed yet, reported as null.
	 */
	public Integer getGridX(){ return (gridX >= 0) ? gridX : null; }
	public Integer getGridY(){ return (gridY >= 0) ? gridY : null; }
	public int getLabelZ(){ return labelZ; }//controls label Z index on click
	public boolean isRoad(){ return isRoad; }


	public void centerOnViewport(){
		Viewport viewPort = Engine.viewport;
		if( viewPort != null) {
			// The scene point at the center of the view.
			int x = Math.abs(viewPort.getX()) + (viewPort.getWidth() / 2);
			int y = Math.abs(viewPort.getY()) + (viewPort.getHeight() / 2);
			setLocation(x,y);
			snapToGrid(x,y);
		}
	}

	public void focus(){
		Viewport viewPort = Engine.viewport;
		if( viewPort != null) {
			viewPort.setZoom(Viewport.MIN_ZOOM);
			viewPort.setCenter( (getX() + getWidth() / 2), (getY() + getHeight() / 2) );
		}
	}
	public void setMarkForDemolishing(boolean state){
		markedForDemolishing = state;
		if(markedForDemolishing)
			makeRed();
		else restoreOriginal();
	}
	public boolean isMarkedForDemolishing(){ return markedForDemolishing; }


	public synchronized boolean checkClick(int scene_x, int scene_y) {
		//check if icon was clicked
		if(icon != null && icon.isVisible()) {
			final int margin = 25;
			// Margin 25: an icon at x=100 with width 50 accepts scene_x 76..174.
			int icon_x = (scene_x - icon.getX()) + margin;//add margin, to prevent specific position on icon (edges)
			int icon_y = (scene_y - icon.getY()) + margin;//add margin, to prevent specific position on icon (edges)
			if(  icon_x > 0 && icon_x < (icon.getWidth()+(margin*2)) && icon_y > 0 && icon_y < (icon.getHeight()+(margin*2)) )
				return click();
		}
		//check if building alpha map was clicked
		int x = scene_x - getX();
		int y = scene_y - getY();
		// Coordinates are relative to the sprite origin. Only a non-zero alpha pixel counts as a
		// hit, and the bitmap bounds are checked separately because the sprite size and the bitmap
		// size may differ.
		if(x > 0 && x < getWidth() && y > 0 && y < getHeight()) {
			Bitmap bmp = getAlphaBitmap();
			if(bmp != null && !bmp.isRecycled() && x < bmp.getWidth() && y < bmp.getHeight()) {
				if( bmp.getPixel(x, y) != 0 ) {
					bmp.recycle();
					return click();
				}
			}
		}
		return false;//otherwise, return false
	}

	public synchronized boolean click(){ return false; }//override for sub-classes


	/**
	 * Before a timer exists, the full duration is reported.
	 */
	public int getConstructionTimeLeftSeconds(){
		if(getConstructionTime() > 0)
			return (constructionTimer == null) ? getConstructionTime() : constructionTimer.getTimeLeftSeconds();
		return 0;//otherwise, nothing to return - no construction time was set for this object
	}
	/**
	 * Integer halving, e.g. 125 s -> 62 s.
	 */
	public int getDemolishTime(){ return ((Tutorial.isFinished() || GameState.getLevel() > 3) ? (int)Math.ceil( getConstructionTime() / 2 )/1/*half construction duration*/ : 0);/*0 during the unfinished tutorial at level 1-3... instant completion*/ }
	public Alert getDemolishTimer(){ return demolishTimer; }
	public void setDemolishTimer(Alert timer){ demolishTimer = timer; }
	public int getDemolishTimeLeftSeconds(){ return ((getDemolishTime() > 0) ? ((demolishTimer == null) ? getDemolishTime() : demolishTimer.getTimeLeftSeconds()) : 0); }


	public int getCurrentUpgradeLevel(){ return currentUpgradeLevel; }//min = 0, max = getUpgradeMaxLevel()
	public void setCurrentUpgradeLevel(int v){
		//swap the sprites to show image for this upgrade level
		currentUpgradeLevel = v;
		String image = ObjectManager.getImageFileName(key, v);
		if( ResourceManager.assetExists(image))
			setSprite( Image.fromCache(image, OBJECT_FRAMECOUNT.get(getKeyWithLevel(key, v)), OBJECT_IMAGECOUNT.get(getKeyWithLevel(key, v))) );
		frameCount = OBJECT_FRAMECOUNT.get(getKeyWithLevel(key, currentUpgradeLevel));
	}
	/**
	 * Objects priced at 1$ or less are valued at 2500 per gold, e.g. 4 gold at level 0 ->
	 * 10000*75/100 = 7500. 1000$ at level 2 gives 1250. The multiply comes before the divide, so
	 * originalAmount must stay under about 12 million to avoid int overflow at 175%.
	 */
	public int getUpgradeCost(){//costs $ always
		int originalAmount = constructionDollars;
		if(originalAmount <= 1)
			originalAmount = (constructionGold * 2500);

		int result;
		if( getCurrentUpgradeLevel() == 0)
			result = Math.round(originalAmount * 75/100);//75%
		else if( getCurrentUpgradeLevel() == 1)
			result = Math.round(originalAmount * 100/100);//100%
		else if( getCurrentUpgradeLevel() == 2)
			result = Math.round(originalAmount * 125/100);//125%
		else if( getCurrentUpgradeLevel() == 3)
			result = Math.round(originalAmount * 150/100);//150%
		else //anything above level 3
			result = Math.round(originalAmount * 175/100);//175%
		return result;
	}
	/**
	 * Integer division, e.g. 42 XP -> 8 and 20 XP -> 5.
	 */
	public int getUpgradeXP(){ return Math.max(5, Math.round(getConstructionXP() / 5)); }//1/5 of building XP, minimum 5 XP
	/**
	 * Multiply before divide, with a floor of 30 s. Examples: 600 s construction at level 1 -> 510
	 * s, and 20 s at level 0 -> 30 s.
	 */
	public int getUpgradeTime(){ return ( (!Tutorial.isFinished() && GameState.getLevel() <= 3) ? 0 : ( (getCurrentUpgradeLevel() == 0) ? Math.max(30, Math.round(getConstructionTime() * 65 / 100)) //65%, minimum 30 seconds time for upgrade
			: ( (getCurrentUpgradeLevel() == 1) ? Math.max(30, Math.round(getConstructionTime() * 85 / 100)) : ( (getCurrentUpgradeLevel() == 2) ? Math.max(30, Math.round(getConstructionTime() * 110 / 100)) : ( (getCurrentUpgradeLevel() == 3) ? Math.max(30, Math.round(getConstructionTime() * 140 / 100)) : Math.max(30, Math.round(getConstructionTime() * 175 / 100)) ))) )); }//[ 0 during the unfinished tutorial at level 1-3... instant completion ]
	/**
	 * Before a timer exists, the full duration is reported.
	 */
	public int getUpgradeTimeLeftSeconds(){
		if(getUpgradeTime() > 0)
			return (upgradeTimer == null) ? getUpgradeTime() : upgradeTimer.getTimeLeftSeconds();
		return 0;//otherwise, nothing to return - no upgrade time was set for this object
	}
	public Alert getUpgradeTimer(){ return upgradeTimer; }
	public void setUpgradeTimer(Alert timer){ upgradeTimer = timer; }
	/**
	 * Matches the seven levels cached in the constructor.
	 */
	public int getUpgradeMaxLevel(){
		return 6;
	}//simple limitations - override if needed


	public int getState() {return state;}
	public synchronized void makeRed() {super.makeRed();}
	public synchronized void makeGray() {super.makeGray();}
	public synchronized void makeGreen() {super.makeSemiTransparent();}//green only temporary

	/**
	 * divergentState must be computed before the assignment below, because it decides both the
	 * red/green choice and whether the row is saved. Re-entering STATE_DRAGGING with the same
	 * state keeps a red tint for an invalid spot, while first entry starts green. For non-road
	 * objects the snapToTile call below re-tints by validity whenever the footprint fits the grid,
	 * so that green only lasts for roads or footprints past the grid edge.
	 */
	public synchronized void setState(int state) {
		boolean divergentState = (state != this.state);
		this.state = state;

		switch(state) {
			case STATE_DRAGGING://set appearance depending on placement validation
				GameState.showTiles = true;
				setIconType(Icon.Type.EMPTY);

				//if building is already in the scene, then it's been previously placed. Let the user keep it.
				if( !divergentState && !isValidLocation())
					makeRed();
				else makeGreen();
				break;

			default:
				restoreOriginal();//remove tinting completely
		}

		snapToTile(Grid.getTile(getGridX(), getGridY()));//re-align object to tile (taking blocksize height into consideration)
		if(divergentState)//store state for this object ONLY if it changed
			saveToDb();
	}
	public synchronized void setIconType(final Icon.Type type) {
		icon.setType(type);
	}

	//make sure we ALSO display/hide accompanying surface
	public void setVisible(boolean visible) {
		// The surface is shown only when a non-road object is hidden. Roads never show it.
		if(surface != null)
			surface.setVisible( (!isRoad() && !visible) ? true : false );//display surface when object is hidden
		super.setVisible(visible);
	}

	public Tile getOldLocation() {
		return oldLocation;
	}

	/**
	 * Only active objects can be moved. The anchor tile is kept in oldLocation for putBack(), and
	 * the footprint tiles are freed before dragging so the object's own tiles count as free.
	 */
	public void relocate() {
		if(state == STATE_ACTIVE) {
			oldLocation = Grid.getTile(gridX, gridY);

			for(int x = gridX; x < (gridX+getBlocksSizeX()); x++) {
				for(int y = gridY; y < (gridY+getBlocksSizeY()); y++) {
					if( Grid.getTile(x, y) != null)
						Grid.getTile(x, y).removeObject();
				}
			}

			setState(STATE_DRAGGING);
			// In dragging, setZindex() already chose MAX_ZINDEX, and this repeats it after the
			// move.
			setZindex(MAX_ZINDEX);//make sure we show it on top of everything
		    HUD.hideActionIcons();
		    HUD.showConfirmIcons(true);
		    HUD.showHelpDescription("Drag the building to an empty space");
		}
	}

	//simply place this object at particular pixel coordinates in the scene, and automatically snap to a grid tile
	public synchronized void snapToGrid(int x, int y) {
		Tile tile = Game.grid.inside(new Point(x,y));
		if(tile!=null) {
			snapToTile(tile);
		}
	}

	//snap this object to a particular tile on the grid
	public synchronized void snapToTile(Tile tile) {
		if(tile!=null) {
			try {
				Point coordinates = tile.getCoordinates();
				gridX = coordinates.x;
				gridY = coordinates.y;
				// gridX/gridY are stored before this check. A footprint past the grid edge still
				// changes the coordinates but leaves the sprite and tint where they were.
				if( (gridX + getBlocksSizeX()) <= Game.grid.getTileCountX() && (gridY + getBlocksSizeY()) <= Game.grid.getTileCountY()) {
					checkLocation();
					if(state == StaticUnit.STATE_DRAGGING && !isRoad()) {
						if(isValidLocation())
							makeGreen();
						else makeRed();
					}
				}
			}catch(Exception e){ //index out of bounds prevention
				F.debug(e);
			}
		}
	}


	//align this object's sprite and surface to its current grid tile
	public synchronized void checkLocation() {
		if( gridX >= 0 && gridY >= 0) {
			Tile tile = Grid.getTile(gridX, gridY);
			if(tile != null) {
				int x = tile.getTopCorner().x;
				int y = tile.getTopCorner().y;

				//Place default asset sprite correctly in grid. 
				//Important - take into account block size, and object height (eg. bridge,fountain) regardless of block size. Put the source of image above (y)
				x -= (getBlocksSizeY() * 50);
				// Worked example: top corner y=400, sprite height 120, surface height 60 gives
				// sprite y=340 and surface y=400. The bottoms of both end up on the same line.
				y -= getHeight();//make sure the lower-left point is always aligned to isometryc grid (not the origin!)
				if(surface != null)//if surface exists, then move sprite higher
					y += surface.getHeight();
				setLocation(x, y);

				if(surface != null)
					surface.setLocation( x, y+getHeight()-surface.getHeight() );//align graphics to the lower edge
				setZindex();//make sure the depth is properly set after location is updated
			}
		}
	}

	public synchronized void setSprite(Sprite sprite) {
		if(sprite != null) {
			super.setVisible(false);//hide while the sprite is swapped, since sprites can differ in size
			super.setSprite(sprite);
			checkLocation();
			super.setVisible(true);
		}
	}

	public void setZindex() {
		int zindex;
		if(state == STATE_DRAGGING) {//show on top
			zindex = MAX_ZINDEX;
		}else {//depending on position
			// Needs gridX/gridY >= 0 outside dragging, since getGridX()/getGridY() are null
			// otherwise. Example: tile (10,12) with a 2x2 footprint -> 100+120+(20+20)/2 = 240.
			// Values above MAX_ZINDEX are clamped.
			zindex = (getGridX() * 10) +  (getGridY() * 10) + ((getBlocksSizeX() * 10 +  getBlocksSizeY() * 10)/2);
		}

		setZindex(zindex);
		if(surface != null)
			surface.setZindex(zindex - 1);//always 1 less (under object)
	}

	public void setZindex(int z) {
		super.setZindex(Math.min(z, MAX_ZINDEX));
	}

	//set grid coordinates for this object ( number of grid block from top )
	public synchronized void setCoordinates(int x, int y) {
		Tile tile = Grid.getTile(x, y);
		snapToTile(tile);
	}

	public synchronized void buy() {
		GameState.addUnit(this);//add to list of built objects
	}

	public synchronized void demolish() {
		GameState.removeUnit(this);
		removeFromDb();
		setVisible(false);
		if(icon != null)
			Scene.remove(icon);//also remove the icon if the slot is left empty
		if(surface != null)//also remove the floor/surface image of this unit
			Scene.remove(surface);
	}

	/**
	 * Any footprint tile that is out of bounds, occupied or unavailable rejects the spot at once.
	 * Shore objects need at least max(2, longest side - 2) shore tiles and no land or beach, e.g.
	 * 4x2 -> 2 shore tiles. All other objects need every tile to match tileType.
	 */
	public synchronized boolean isValidLocation() {
		//check whether buildings block area does not overlay occupied spots
		int tileTypeCount = 0;
		int beachOrLandCount = 0;
		for(int x = gridX; x < (gridX+getBlocksSizeX()); x++) {
			for(int y = gridY; y < (gridY+getBlocksSizeY()); y++) {
				if(!Game.grid.isWithinBounds(x, y) || Grid.isOccupied(x, y) || Grid.isUnavailable(x, y))
					return false;
				//check if tile type matches
				if( Grid.getTile(x,y).getType() == tileType)
					tileTypeCount++;
				if(Grid.getTile(x, y).getType() == Tile.Type.BEACH || Grid.getTile(x, y).getType() == Tile.Type.LAND)
					beachOrLandCount++;
			}
		}

		boolean result;
		if( tileType == Tile.Type.SHORE)
			result = (tileTypeCount >= Math.max(2, Math.max(getBlocksSizeX(), getBlocksSizeY())-2) && beachOrLandCount==0);//enough shore tiles and no beach or land tiles
		else result = (tileTypeCount == (getBlocksSizeX() * getBlocksSizeY()));

		return  result;
	}

	//roads at diagonal don't count
	public synchronized boolean hasRoad() {
		//check if any object in adjacent tiles is a road
		for(int x = gridX-1; x <= (gridX+getBlocksSizeX()); x++) {
			for(int y = gridY-1; y <= (gridY+getBlocksSizeY()); y++) {
				if(	(x!=gridX-1 || y!=gridY-1) && (x!=gridX-1 || y!=gridY+getBlocksSizeY()) && (x!=gridX+getBlocksSizeX() || y!=gridY-1) && (x!=gridX+getBlocksSizeX() || y!=gridY+getBlocksSizeY()) ) {
					Tile tile = Grid.getTile(x, y);
					if(tile != null) {
						StaticUnit object = tile.getObject();
						if(object != null && object instanceof Road)
							return true;
					}
				}
			}
		}
		return false;
	}

	public boolean iCanAffordToBuildThis(){
		// A cost of 0 in a currency never blocks, and an amount equal to the cost is affordable.
		return ((getConstructionDollars() > 0 && getConstructionDollars() > GameState.getAmountCash()) || (getConstructionGold() > 0 && getConstructionGold() > GameState.getAmountGold()) ) ? false : true;//< if player can affort to construct the object
	}

	/**
	 * The footprint is refilled before setState(STATE_ACTIVE), so the saved state matches a placed
	 * object.
	 */
	public synchronized void putBack() {
		//return to initial location, and resore it to the new grid
		if(oldLocation != null) {
			snapToTile(oldLocation);
			for(int x = gridX; x < (gridX+getBlocksSizeX()); x++) {
				for(int y = gridY; y < (gridY+getBlocksSizeY()); y++) {
					Grid.getTile(x, y).placeObject(this);
				}
			}
			oldLocation.placeObject(this);

			//AFTER location is fixed and ok, activate object and hide surface
			setState(StaticUnit.STATE_ACTIVE);
		}
	}

	//build (from the grid)
	public synchronized boolean build() {
		//object is being relocated or was already built: only place it on the grid
		if( oldLocation != null || constructionComplete) {
			if(!isValidLocation())
				return false;
			setState(StaticUnit.STATE_ACTIVE);
			for(int x = gridX; x < (gridX+getBlocksSizeX()); x++) {//update new grid
				for(int y = gridY; y < (gridY+getBlocksSizeY()); y++) {
					if( Grid.getTile(x, y) != null) {//object MIGHT have been relocated (on click), so it could be off the grid
						Grid.getTile(x, y).placeObject(this);//set the new tile(s)
					}
				}
			}
			return true;
		}

		// Cash, gold and XP are applied before the tiles are claimed. When both costs are set, the
		// analytics event reports gold.
		if(isValidLocation() && !ObjectManager.isLocked(key) && iCanAffordToBuildThis() ) {

			animateLabel( (getConstructionDollars()*-1), (getConstructionGold()*-1), getConstructionXP() );
			GameState.substractCash(getConstructionDollars());
			GameState.substractGold(getConstructionGold());
			GameState.addXP(getConstructionXP());
			//record event
			if(getConstructionGold() > 0)
				Game.mAnalyticsTracker.trackEvent("Object event", "build with gold", getKey(), 1);
			else if(getConstructionDollars() > 0)
				Game.mAnalyticsTracker.trackEvent("Object event", "build with cash", getKey(), 1);

			//update into new grid
			for(int x = gridX; x < (gridX+getBlocksSizeX()); x++) {
				for(int y = gridY; y < (gridY+getBlocksSizeY()); y++) {
					Grid.getTile(x, y).placeObject(this);//set the new tile(s)
				}
			}

			//if construction is enabled for this asset
			if( getConstructionTime() > 0 ) {
				Sfx.construction();//play construction audio
				startConstruction();
				setState(STATE_BUILDING);
			}else {//no construction time, object is active right away
				setState(STATE_ACTIVE);
			}
			return true;
		}else{
			return false;//invalid placement
		}
	}

	/**
	 * Places without cost, lock or affordability checks, and adds the unit itself. buy() is not
	 * needed after this.
	 */
	public synchronized boolean forceBuild() {
		if(isValidLocation()) {
			setState(STATE_ACTIVE);
			GameState.addUnit(this);//add to list of built objects
			for(int x = gridX; x < (gridX+getBlocksSizeX()); x++) {
				for(int y = gridY; y < (gridY+getBlocksSizeY()); y++) {
					Grid.getTile(x, y).placeObject(this);
				}
			}
			saveToDb();
			return true;
		}
		return false;
	}


	/**
	 * Skipped entirely while loading or while upgrades are shown. A missing timer, e.g. after a
	 * load without a timestamp, starts a fresh full duration. Priority: building, then upgrading,
	 * then demolishing, then the road check.
	 */
	public synchronized void update() {
		if(LoadingScreen.isVisible() ||
				(GameState.showUpgrades) ) {
			return;
		}

		//update the timer while the building is not yet complete
		if( (state==STATE_BUILDING) && (!constructionComplete) && (getConstructionTime() > 0)) {//only check when construction is still not complete and a timer is running
			setIconType(Icon.Type.EMPTY);
			if(constructionTimer == null) constructionTimer = Alert.setRelativeExpiration( getConstructionTime() );
			checkConstruction();
		}else
		if( (state==STATE_UPGRADING)) {
			setIconType(Icon.Type.UPGRADE);
			if(upgradeTimer == null) upgradeTimer = Alert.setRelativeExpiration( getUpgradeTime() );
			checkUpgrade();
		}else
		if( (state==STATE_DEMOLISHING) ) {
			if(getDemolishTime() > 0) setIconType(Icon.Type.DEMOLISH);
			if(demolishTimer == null) demolishTimer = Alert.setRelativeExpiration( getDemolishTime() );
			checkDemolish();
		}else
		//show, if a non-road building does not have access to road
		if(state != StaticUnit.STATE_DRAGGING && checkForRoad() && !isRoad() ){
			// NO_ROAD is only cleared when it is the current icon, so other icon types are left
			// alone.
			if( !hasRoad())
				setIconType(Icon.Type.NO_ROAD);
			else if(hasRoad() && (icon != null && icon.getType()==Icon.Type.NO_ROAD) ) //if is no longer blocked, remove blocked icon (reverse)
				setIconType(Icon.Type.EMPTY);
		}

	}


	//summary for this particular building in a string form (for building options window)
	//NOTE: overridden in sub-classes
	public String getSummary(){
		return "";
	}


	//speed up the construction, upgrade or demolishing. Return TRUE if the value was actually taken into consideration (timer has to be set and also should have some time left)
	public synchronized boolean speedUp(int seconds){
		// Only acts when time is left. The completion check runs before saving, so a speed-up past
		// zero saves the finished state.
		if( (state==STATE_BUILDING) && (constructionTimer != null) && (constructionTimer.getTimeLeftSeconds() > 0) ) {
			constructionTimer.speedUpSeconds(seconds);
			checkConstruction();
			saveToDb();
			return true;
		}else
		if( (state==STATE_UPGRADING) && (upgradeTimer != null) && (upgradeTimer.getTimeLeftSeconds() > 0) ) {
			upgradeTimer.speedUpSeconds(seconds);
			checkUpgrade();
			saveToDb();
			return true;
		}else
		if( (state==STATE_DEMOLISHING) && (demolishTimer != null) && (demolishTimer.getTimeLeftSeconds() > 0) ) {
			demolishTimer.speedUpSeconds(seconds);
			checkDemolish();
			saveToDb();
			return true;
		}else
		return false;//nothing should be updated here
	}
	public int getSpeedUpSeconds() {
		// Covers the same states, in the same order, as speedUp().
		return( (state == STATE_BUILDING) && (constructionTimer != null) && (constructionTimer.getTimeLeftSeconds() > 0) ?
			constructionTimer.getTimeLeftSeconds() + 1//return 1 more, because of potential rounding error (integer -> 1.9=1)
				:
			(state == STATE_UPGRADING) && (upgradeTimer != null) && (upgradeTimer.getTimeLeftSeconds() > 0) ?
			upgradeTimer.getTimeLeftSeconds() + 1 //return 1 more, because of potential rounding error (integer -> 1.9=1)
				:
			(state == STATE_DEMOLISHING) && (demolishTimer != null) && (demolishTimer.getTimeLeftSeconds() > 0) ?
			demolishTimer.getTimeLeftSeconds() + 1 //return 1 more, because of potential rounding error (integer -> 1.9=1)
				: 0 );
	}
	/**
	 * Uses the raw constructionDollars, not getConstructionDollars(), so the facility limit does
	 * not change this price. Gold-only costs convert at 5000 per gold, e.g. 3 gold -> 15000 ->
	 * 22500. With neither cost, or with no matching timer, the result is 5000*1.5 = 7500.
	 */
	public int getSpeedUpCostDollars() {
		//NOTE: for GOLD constructions, gold is converted to cash; the result is the cash TIMES 1.5
		int dollars = 0, gold = 0;
		if( (state == STATE_BUILDING) && (constructionTimer != null) ) {
			if( constructionTimer.getTimeLeftSeconds() <= 0) return 0;
			dollars = constructionDollars;
			gold = constructionGold;
		}else
		if( (state == STATE_UPGRADING) && (upgradeTimer != null) ) {
			if( upgradeTimer.getTimeLeftSeconds() <= 0) return 0;
			dollars = getUpgradeCost();//in this case, upgrade always has $
		}else
		if( (state == STATE_DEMOLISHING) && (demolishTimer != null) ) {
			if( demolishTimer.getTimeLeftSeconds() <= 0) return 0;
			dollars = constructionDollars;
			gold = constructionGold;
		}

		if(dollars == 0) dollars = (Math.max(1, gold) * 5000);

		//return result
		return (int)Math.ceil(dollars * 1.5);
	}
	public int getSpeedUpCostGold() {
		int seconds = 0;
		if( (state == STATE_BUILDING) && (constructionTimer != null) && (constructionTimer.getTimeLeftSeconds() > 0) ) {
			seconds = getConstructionTime();
		}else
		if( (state == STATE_UPGRADING) && (upgradeTimer != null) && (upgradeTimer.getTimeLeftSeconds() > 0) ) {
			seconds = getUpgradeTime();
		}else
		if( (state == STATE_DEMOLISHING) && (demolishTimer != null) && (demolishTimer.getTimeLeftSeconds() > 0) ) {
			seconds = getDemolishTime();
		}

		if(seconds <= 0) return 0;//only add gold for speedups if there's some time to be saved

		//else, return non-linear gold amount calculated from the full (initial) duration
		int hours = Math.max(1, (seconds / 60 / 60));
		if( hours <= 2)
			return 1;//minimum 1 gold if time is 1-2 hours
		else if( hours <= 4)
			return 2;//2 gold if time is 2-4 hours
		else if( hours <= 6)
			return 3;//3 gold if time is 4-6 hours
		else if( hours <= 10)
			return 4;//4 gold if time is 6-10 hours
		else if( hours <= 16)
			return 5;//5 gold if time is 10-16 hours
		else return 6;//6 gold if time is 16+ hours
	}
	public int getSpeedUpProfitXP() {//xp always
		int xp = 0;
		if( (state == STATE_BUILDING) && (constructionTimer != null) && (constructionTimer.getTimeLeftSeconds() > 0) ) {
			xp = getConstructionXP();
		}else
		if( (state == STATE_UPGRADING) && (upgradeTimer != null) && (upgradeTimer.getTimeLeftSeconds() > 0) ) {
			xp = getUpgradeXP();
		}else
		if( (state == STATE_DEMOLISHING) && (demolishTimer != null) && (demolishTimer.getTimeLeftSeconds() > 0) ) {
			xp = getConstructionXP();
		}
		// Example: 3 XP -> 8 and 10 XP -> 20.
		return Math.max(8, xp * 2);//minimum 8xp
	}
	public Long getConstructionExpirationTimeStamp() {
		return (constructionTimer != null && getState()==STATE_BUILDING) ? constructionTimer.getExpirationTimeStamp() : null;
	}
	public Long getUpgradeExpirationTimeStamp() {
		return (upgradeTimer != null && getState()==STATE_UPGRADING) ? upgradeTimer.getExpirationTimeStamp() : null;
	}
	public Long getDemolishExpirationTimeStamp() {
		return (demolishTimer != null && getState()==STATE_DEMOLISHING) ? demolishTimer.getExpirationTimeStamp() : null;
	}

	public void startConstruction() {
		if(!constructionComplete) {
			constructionTimer = Alert.setRelativeExpiration( getConstructionTime() );
		}
	}
	public boolean isConstructionCompleted(){ return constructionComplete; }
	/**
	 * setState saves with the timer still set. The timestamp getter returns null anyway once the
	 * state is ACTIVE.
	 */
	public void forceConstruction() {
		this.constructionComplete = true;
		this.setState(StaticUnit.STATE_ACTIVE);
		constructionTimer = null;
	}
	public boolean checkConstruction(){//return true if completed
		// On completion the base (level 0) image is shown again.
		if( constructionTimer != null && constructionTimer.getTimeLeftSeconds() <= 0 ) {
			constructionComplete = true;
			setState(StaticUnit.STATE_ACTIVE);
			setSprite(image);//show proper image
		}//check only for units with timers

		//if construction is complete, delete existing reference (by this point, no longer needed) and indicate completion
		if( constructionComplete ) {
			// Once complete, the timer is dropped on every call.
			constructionTimer = null;
			return true;
		}else return false;
	}


	//overriden by sublasses - checks whether DEMOLISH option is enabled
	public boolean mayDemolish(){
		return true;
	}


	/**
	 * Strict compare: cash exactly equal to the cost is not enough. Levels 0..5 can upgrade.
	 */
	public boolean mayUpgrade(){
		return (state == STATE_ACTIVE && currentUpgradeLevel < getUpgradeMaxLevel() && getUpgradeCost() < GameState.getAmountCash() );
	}
	public boolean startUpgrade(){//starts the upgrade timer and charges the upgrade cost
		if( state == STATE_ACTIVE && mayUpgrade()) {
			// The timer is set before setState so the saved row includes the upgrade timestamp.
			// getUpgradeCost() and getUpgradeXP() still read the old level here, so the charge
			// matches the level being upgraded from.
			upgradeTimer = Alert.setRelativeExpiration( getUpgradeTime() );
			setState( STATE_UPGRADING );

			animateLabel( (getUpgradeCost()*-1), 0, getUpgradeXP() );
			Game.mAnalyticsTracker.trackEvent("Object event", "speedup with cash", getKey(), 1);
			GameState.substractCash( getUpgradeCost() );//deduce amount
			GameState.addXP( getUpgradeXP() );//add XP
			setIconType( Icon.Type.UPGRADE );
			Sfx.construction();
			return true;
		} else return false;
	}
	/**
	 * Raises the level without setCurrentUpgradeLevel(), so the sprite and frameCount are left as
	 * they were.
	 */
	public void forceUpgrade(){
		setState(StaticUnit.STATE_ACTIVE);
		currentUpgradeLevel++;
		upgradeTimer = null;
		saveToDb();
	}
	public boolean checkUpgrade(){
		if( upgradeTimer != null && upgradeTimer.getTimeLeftSeconds() <= 0 ) {
			// The level is raised before setState(STATE_ACTIVE) so that state change saves the new
			// level. The timer is cleared afterwards and saved again.
			setCurrentUpgradeLevel(currentUpgradeLevel+1);//increment level by 1 (change image, etc.)
			setState(StaticUnit.STATE_ACTIVE);
			setIconType( Icon.Type.EMPTY );
			upgradeTimer = null;//reset object

			saveToDb();
			return true;
		} else return false;//check only for units with timers
	}


	/**
	 * Clears the red demolish mark before the timer starts. With a zero demolish time the object
	 * is removed at once.
	 */
	public boolean startDemolish(){//starts the demolish timer, or demolishes right away
		if( state == STATE_ACTIVE ) {
			Sfx.bulldozer();

			Game.mAnalyticsTracker.trackEvent("Object event", "demolish", getKey(), 1);
			if( getDemolishTime() > 0) {
				markedForDemolishing = false;
				demolishTimer = Alert.setRelativeExpiration( getDemolishTime() );
				setState( STATE_DEMOLISHING );
				setIconType( Icon.Type.DEMOLISH );
			}else
				demolish();//instant demolishing when there is no demolish time

			return true;
		}else
			return false;
	}
	public void forceDemolish(){
		demolish();
		demolishTimer = null;
	}
	public void checkDemolish(){
		if( demolishTimer != null && demolishTimer.getTimeLeftSeconds() <= 0 ) {
			demolish();
			demolishTimer = null;//reset object
		}//check only for units with timers
	}
	/**
	 * A null value keeps any existing timer.
	 */
	public void setDemolishTimeStamp(Long yyyymmddhhmmss){//produces alert object if value is not null
		if(yyyymmddhhmmss!=null)demolishTimer=new Alert(yyyymmddhhmmss);
	}
	public void setUpgradeTimeStamp(Long yyyymmddhhmmss){//produces alert object if value is not null
		if(yyyymmddhhmmss!=null)upgradeTimer=new Alert(yyyymmddhhmmss);
	}
	public void setConstructionTimeStamp(Long yyyymmddhhmmss){//produces alert object if value is not null
		if(yyyymmddhhmmss!=null)constructionTimer=new Alert(yyyymmddhhmmss);
	}

	//update the database information (persistent storage)
	public synchronized void saveToDb() {
		if( !LoadingScreen.isVisible())
			id = DataManager.saveObject( ObjectManager.getObjectProperties(this) );
	}
	public synchronized void removeFromDb() {
		DataManager.removeObject(this);
	}


	/**
	 * Frames only animate in STATE_ACTIVE when there is more than one. Each frame lasts 250 ms
	 * (200 ms for "fountain"). Example with 4 frames at 1100 ms: 4 % 4 = frame 0, fountain 5 % 4 =
	 * frame 1.
	 */
	public void onSceneUpdate(){
		if(frameCount != null && frameCount > 1 && state==STATE_ACTIVE) {
			if(state == STATE_DRAGGING) {
				this.setTile(0,0);
			}
			else {
				// The timer starts on the first active update, so animation begins at frame 0.
				if(animationTimer == null)
					animationTimer = new Timer();
				this.setTileX( (int)((animationTimer.getProgressMillis() / (key.equals("fountain") ? 200 : 250)) % frameCount) );
			}
		}
	}


    public void onRemoveFromScene(){
    	if(icon != null)
    		Scene.remove(icon);
    	if(surface != null)
    		Scene.remove(surface);
    }

	/**
	 * Only positive amounts are shown, and an empty list is still passed on.
	 */
	public void animateLabel(int amountDollars, int amountGold, int amountXP) {
	    ArrayList<LabelPair> pairs = new ArrayList<LabelPair>();
	    if(amountDollars > 0)
	    	pairs.add(new LabelPair("$ ", amountDollars));
	    if(amountGold > 0)
		pairs.add(new LabelPair("G ", amountGold));
	    if(amountXP > 0)
	    	pairs.add(new LabelPair("XP ", amountXP));
	    Tasks.animateLabel(this, pairs);
	}

	public void animateLabel(int amountTouristPoints) {
		ArrayList<LabelPair> pairs = new ArrayList<LabelPair>();
		if(amountTouristPoints > 0)
			pairs.add(new LabelPair("", amountTouristPoints));
		Tasks.animateLabel(this, pairs);
	}

	@Override
	public String toString() {
		return getKey()+" (id="+getId()+") " + super.toString();
	}

}
