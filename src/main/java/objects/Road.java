package objects;

import common.Constants;
import common.F;

import drawables.Image;

import engine.Tile;

import game.Game;
import game.GameState;
import game.Grid;

import java.util.ArrayList;

/**
 * Road class.
 *
 */
public class Road extends StaticUnit {
    /**
     * 0 matches no image index, so the first checkImage call always assigns a sprite.
     */
    private int currentIndex = 0;

    /**
     * Default constructor.
     * @param uid Database unique id.
     */
    public Road(Integer uid){
        // Roads are created active, the same state build() stores.
        super(uid, "road", STATE_ACTIVE);
    }

    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {}
    }

    /**
     * Get the default width of the road. This comes from the size of the single tile image.
     * If for some reason the tiles are changed in size, then these methods must be adjusted!
     * @return width of the road
     */
    @Override
    public int getWidth() {
        // This is a fixed tile size independent of the sprite; getCenterPixelX and getCenterPixelY
        // rely on it.
        return(Tile.WIDTH);
    }

    /**
     * Get the default height of the road.
     * @return height of the road
     */
    @Override
    public int getHeight() {
        return(Tile.HEIGHT);
    }

    @Override
    public void update() {

    }

    /**
     * Called when this object is clicked
     * @return true if the click IS handled, false if NOT handled
     */
    @Override
    public synchronized boolean click() {
        boolean res = false;
        if (GameState.demolish) {
            this.setMarkForDemolishing(!this.isMarkedForDemolishing());
            this.checkImage(false);
            res = true;
        }
        return res;
    }

    public int getCenterPixelX() {
        // Always x + 50, from the fixed width of 100.
        return this.getX() + this.getWidth() / 2;
    }

    public int getCenterPixelY() {
        // Always y + 25, from the fixed height of 50.
        return this.getY() + this.getHeight() / 2;
    }

    /**
     * Returns all immediate neighbours of this road.
     * This does NOT include diagonal neighbours.
     * @return list of neighbouring roads
     */
    public ArrayList<RoadNeighbour> getNeighbours() {
        return(this.getNeighbours(false));
    }
    /**
     * Returns an empty list when this grid position has no tile. Only objects whose isRoad() is
     * true are kept.
     */
    public ArrayList<RoadNeighbour> getNeighbours(boolean force) {
        ArrayList<RoadNeighbour> neighbours = new ArrayList<RoadNeighbour>();

        Tile tile = Grid.getTile(this.getGridX(), this.getGridY());
        if (tile != null) {
            ArrayList<Tile.TileNeighbour> tileNeighbours = tile.getNeighbours();
            int len = tileNeighbours.size();
            for (int i = 0; i < len; i++) {
                Tile.TileNeighbour nb = tileNeighbours.get(i);
                if (nb.getTile() != null && nb.getTile().getObject() != null) {
                    if (nb.getTile().getObject().isRoad()) {
                        // Relies on isRoad() being true only for Road instances; any other object
                        // would throw ClassCastException here.
                        neighbours.add(this.new RoadNeighbour(nb.getDirection(), (Road)nb.getTile().getObject()));
                    }
                }
            }
        }

        return(neighbours);
    }

    /**
     * Demolishes this road and updates the images of the neighbouring roads.
     */
    @Override
    public void demolish() {
        super.setVisible(false); // hide the road immediately

        // The list is taken before super.demolish() runs, and each neighbour then redraws once,
        // without recursion.
        ArrayList<RoadNeighbour> neighbours = this.getNeighbours();
        super.demolish(); // mark for demolish
        int len = neighbours.size();
        for (int i = 0; i < len; i++) {
            neighbours.get(i).getRoad().checkImage(false);
        }
    }

    /**
     * Based on the neighbours this image is altered
     */
    public synchronized void checkImage(boolean recursive) {
        // Index N selects images/roadN.png; index 12 selects images/road_delete.png.
        ArrayList<RoadNeighbour> neighbours = this.getNeighbours();
        int index = this.currentIndex; // the non-changed index of this road
        boolean n = false; // north
        boolean s = false; // south
        boolean e = false; // east
        boolean w = false; // west

        // update the booleans based on the neighbour-directions
        int len = neighbours.size();
        for (int i = 0; i < len; i++) {
            if (neighbours.get(i).getDirection() == Constants.Direction.NORTH) n = true;
            else if (neighbours.get(i).getDirection() == Constants.Direction.SOUTH) s = true;
            else if (neighbours.get(i).getDirection() == Constants.Direction.EAST) e = true;
            else if (neighbours.get(i).getDirection() == Constants.Direction.WEST) w = true;
        }

        // A marked road always shows the delete image, whatever its neighbours are.
        if (this.isMarkedForDemolishing()) {
            index = 12;
        } else if (neighbours != null && neighbours.size() != 0) {
            // Four-way is tested first, then three-way, then corners, then straights. A broader
            // match must come before any subset of it, for example n, e, s before n, e.
            if (n && e && s && w) {
                index = 7;
            } else if (e && s && w) {
                index = 8;
            } else if (n && e && w) {
                index = 9;
            } else if (n && s && w) {
                index = 10;
            } else if (n && e && s) {
                index = 11;
            } else if (s && w) {
                index = 3;
            } else if (n && e) {
                index = 4;
            } else if (e && s) {
                index = 5;
            } else if (n && w) {
                index = 6;
            } else if (n || s) {
                index = 2;
            } else if (e || w) {
                index = 1;
            } else {
                // Reached only when no neighbour lies north, south, east or west.
                index = 7;
            }
        } else {
            // A lone road uses the same image as an east-west straight.
            index = 1;
        }

        // only update the sprite if necessary
        if (index != this.currentIndex) {
            this.setSprite(Image.fromCache("images/road"+ (index == 12 ? "_delete" : index) +".png"));
            this.currentIndex = index;
        }

        // recursive check
        if (recursive) {
            // This goes one level only: neighbours are called with false, so adjacent roads don't
            // recurse back into each other.
            int len2 = neighbours.size();
            for (int j = 0; j < len2; j++) {
                if (!neighbours.get(j).getRoad().isMarkedForDemolishing()) {
                    neighbours.get(j).getRoad().checkImage(false);
                }
            }
        }
    }

    /**
     * Returns true if on current x/y the build location is valid.
     * @return true if the location is valid, or false if NOT valid
     */
    @Override
    public boolean isValidLocation() {
        boolean isValid = true;

        // Short-circuit order means getTile is called only after the bounds check has passed.
        if (Grid.isOccupied(this.getGridX(), this.getGridY())
                || !Game.grid.isWithinBounds(this.getGridX(), this.getGridY())
                || Grid.getTile(this.getGridX(), this.getGridY()).getType() != Tile.Type.LAND) {
            isValid = false;
        }

        return isValid;
    }

    @Override
    public boolean build() {
        boolean res = false;

        // The road is placed on its tile before checkImage(true), because neighbour lookup reads
        // tile objects and the neighbours must find this road.
        if (this.isValidLocation()) {
            // place the object on the tile
            Grid.getTile(this.getGridX(), this.getGridY()).placeObject(this);

            // save the object in the database...
            this.setState(STATE_ACTIVE);
            this.saveToDb();

            res = true;

            // recheck all the images for roads.
            this.checkImage(true);
        }

        return res;
    }
    
    /**
     * Helper object containing the direction and Road object.
     */
    public class RoadNeighbour {
        private Constants.Direction direction;
        private Road road;
        
        /**
         * Constructor
         * @param direction
         * @param road
         */
        public RoadNeighbour(Constants.Direction direction, Road road) {
            this.direction = direction;
            this.road = road;
        }
        
        /**
         * Get the direction.
         * @return The Direction object.
         */
        public Constants.Direction getDirection() {
            return(this.direction);
        }
        
        /**
         * Get the Road object.
         * @return The Road object.
         */
        public Road getRoad() {
            return(this.road);
        }
    }

    public static Road getRandom() {
        ArrayList<Road> roads = new ArrayList<Road>();
        ArrayList<StaticUnit> units = GameState.getUnits();
        int len = units.size();
        for (int i = 0; i < len; i++) {
            if (units.get(i) instanceof Road) {
                roads.add((Road) units.get(i));
            }
        }
        // Returns null when there are no roads.
        return(roads.size() == 0 ? null : roads.get(F.getRandom(0, roads.size() - 1)));
    }

    /**
     * Checks all the road images.
     */
    public static void checkImages() {
        ArrayList<StaticUnit> units = GameState.getUnits();
        int len = units.size();
        for (int i = 0; i < len; i++) {
            // A unit is redrawn only if it is a Road and isRoad() is true.
            if (units.get(i) instanceof Road && units.get(i).isRoad()) {
                ((Road)units.get(i)).checkImage(false);
            }
        }
    }
}
