/*
 * Animates fishing boats that leave a port, wait at a random water spot and return, moving one
 * tile per step. onSceneUpdate runs each frame. It ends an expired fishing wait, places the
 * fishing icon, picks the sprite frame and, while the boat is still, calls sail for the next step.
 * sail builds the route on first use. It walks pathIndex forward when sailing out and backward
 * when sailing in, so the way home is the same tile list reversed. A static list of all boats lets
 * each new destination avoid tiles that other boats already target.
 */
package vehicles;

import common.Alert;
import common.Constants;
import common.F;

import engine.Tile;

import game.Grid;

import java.util.ArrayList;

import objects.MovingUnit;
import objects.Port;
import objects.SpriteHolder;

public class Boat extends MovingUnit{
    /**
     * Every constructed boat registers here. isOccupied scans the list, and reset empties it so
     * boats from an earlier scene no longer block destinations.
     */
    private static final ArrayList<Boat> boats = new ArrayList<>();
    public static void reset() { boats.clear(); }

    private Alert alert;
    private Tile destinationTile;
    private ArrayList<Tile> path;
    private boolean isAllowedToSail = true;
    /**
     * Index into path of the tile the boat stands on. It rises while sailing out and falls back to
     * 0 on the way in.
     */
    private int pathIndex = 0;
    private Port port;
    private Boat.State state;

    public Boat(Port port, String fileName) {
        super(fileName);
        this.port = port;
        // A boat created at an unusable port waits IN_PORT until setAllowToSail moves it on.
        if(port.mayBeUsed()) {
            this.state = State.SAILING_OUT;
        } else {
            this.state = State.IN_PORT;
        }
        boats.add(this);

        // create spritesheet
        createSprite(this.getFileName(), 4, 1);
        // The sheet has four frames in one row. Frame 2 is the in-port look that onSceneUpdate
        // restores, and frame 3 is the fishing look.
        setTile(2, 0);

        // set location
        Tile currentTile = Grid.getTile(port.getGridX() + 2, port.getGridY() + 1);
        // Offsetting by half the sprite size puts the sprite's centre on the tile centre. This
        // start tile is also the first tile of every path.
        int startX = currentTile.getCenterPixelX() - this.getWidth() / 2;
        int startY = currentTile.getCenterPixelY() - this.getHeight() / 2;
        this.setLocation(startX, startY);
        this.setIcon("images/icon_fishing.png");
        this.getIcon().setVisible(false);
    }

    public State getState() {
        return this.state;
    }

    public void setAllowToSail(boolean allowToSail) {
        this.isAllowedToSail = allowToSail;
        // Only a boat resting in port is restarted. A boat already at sea keeps its state, and
        // sail checks the flag again before each outward step.
        if(port.mayBeUsed() && allowToSail
            && this.state == State.IN_PORT) {
            state = State.SAILING_OUT;
        }
    }

    public void sail() {
        // sailing out needs a usable port and permission; sailing in always continues
        if(!(port.mayBeUsed() && isAllowedToSail && state == State.SAILING_OUT) && state != State.SAILING_IN) {
            // IN_PORT and FISHING always stop here, as does SAILING_OUT without a usable port or
            // permission. FISHING ends only when onSceneUpdate sees the alert expire.
            return;
        }

        if(path == null) {
            state = State.SAILING_OUT;
            pathIndex = 0;
            path = new ArrayList<>();
            // The first four tiles run straight up the column two to the right of the port's grid
            // origin. For a port at (10,8) they are (12,9), (12,8), (12,7) and (12,6).
            path.add(Grid.getTile(port.getGridX() + 2, port.getGridY() + 1));
            path.add(Grid.getTile(port.getGridX() + 2, port.getGridY()));
            path.add(Grid.getTile(port.getGridX() + 2, port.getGridY() - 1));
            path.add(Grid.getTile(port.getGridX() + 2, port.getGridY() - 2));
            // Cleared so that this boat's previous target doesn't count as occupied in isOccupied.
            destinationTile = null;

            // pick random destination
            while(destinationTile == null) {
                // Candidate columns run from one left of the port to two past its width. Candidate
                // rows run from 0 to four rows above the port, and only row 0 is possible when the
                // port is that close to the top.
                Tile tile = Grid.getTile(
                        F.getRandom(port.getGridX() - 1, port.getGridX() + port.getBlocksSizeX() + 2),
                        F.getRandom(0, Math.max(0, port.getGridY() - 4)));
                if(!isOccupied(tile)) {
                    destinationTile = tile;
                }
            }

            // create path
            Tile prev = path.get(path.size() - 1);
            // At most one sideways step comes first, leaving the exit column. The loops below then
            // make every vertical step and the remaining horizontal ones. For example, going from
            // (12,6) to (9,3) adds (11,6), then (11,5), (11,4) and (11,3), then (10,3) and (9,3),
            // ten tiles in all.
            if(destinationTile.getCoordX() < prev.getCoordX()) {
                path.add(Grid.getTile(prev.getCoordX() - 1, prev.getCoordY()));
                prev = path.get(path.size() - 1);
            }
            if(destinationTile.getCoordX() > prev.getCoordX()) {
                path.add(Grid.getTile(prev.getCoordX() + 1, prev.getCoordY()));
                prev = path.get(path.size() - 1);
            }
            while(destinationTile.getCoordY() < prev.getCoordY()) {
                path.add(Grid.getTile(prev.getCoordX(), prev.getCoordY() - 1));
                prev = path.get(path.size() - 1);
            }
            while(destinationTile.getCoordY() > prev.getCoordY()) {
                path.add(Grid.getTile(prev.getCoordX(), prev.getCoordY() + 1));
                prev = path.get(path.size() - 1);
            }
            while(destinationTile.getCoordX() < prev.getCoordX()) {
                path.add(Grid.getTile(prev.getCoordX() - 1, prev.getCoordY()));
                prev = path.get(path.size() - 1);
            }
            while(destinationTile.getCoordX() > prev.getCoordX()) {
                path.add(Grid.getTile(prev.getCoordX() + 1, prev.getCoordY()));
                prev = path.get(path.size() - 1);
            }
        }

        Tile currentTile = path.get(pathIndex);

        // reached destination
        if(state == State.SAILING_OUT) {
            pathIndex++;
            // Fishing starts when the next tile is the last one. In the ten-tile example that is
            // the step from index 8 to index 9.
            if(pathIndex == (path.size() - 1)) {
                state = State.FISHING;
                alert = Alert.setRelativeExpiration(F.getRandom(5, 12));
            }
        }

        // go back
        if(state == State.SAILING_IN) {
            pathIndex--;
        }

        Tile nextTile = path.get(pathIndex);

        // move
        int startX = currentTile.getCenterPixelX() - this.getWidth() / 2;
        int startY = currentTile.getCenterPixelY() - this.getHeight() / 2;
        int endX = nextTile.getCenterPixelX() - this.getWidth() / 2;
        int endY = nextTile.getCenterPixelY() - this.getHeight() / 2;
        // Snapping to the current tile first means every move starts from an exact tile position.
        this.setLocation(startX, startY);
        // Inside the port's footprint, with inclusive bounds, the depth uses only the column.
        // Elsewhere it uses column plus row plus one.
        if(nextTile.getCoordX() >= port.getGridX()
                && nextTile.getCoordX() <= (port.getGridX() + port.getBlocksSizeX())
                && nextTile.getCoordY() >= port.getGridY()
                && nextTile.getCoordY() <= (port.getGridY() + port.getBlocksSizeY())) {
            this.setZindex(nextTile.getCoordX());
        } else {
            this.setZindex(nextTile.getCoordX() + nextTile.getCoordY() + 1);
        }
        // North is the default and covers decreasing rows. An increasing row takes precedence over
        // any column change.
        Constants.Direction direction = Constants.Direction.NORTH;
        if(nextTile.getCoordY() > currentTile.getCoordY()) {
            direction = Constants.Direction.SOUTH;
        }
        else if(nextTile.getCoordX() < currentTile.getCoordX()) {
            direction = Constants.Direction.WEST;
        }
        else if(nextTile.getCoordX() > currentTile.getCoordX()) {
            direction = Constants.Direction.EAST;
        }
        // Each step animates over a duration of 750, and onSceneUpdate waits until the move ends
        // before calling sail again.
        move(direction, startX, startY, endX, endY, 750 );

        // This is reached only on the way back, since the outward index is at least 1 after its
        // increment. Clearing path makes the next trip pick a new destination.
        if(pathIndex == 0) {
            state = State.IN_PORT;
            path = null;
        }
    }

    public void onSceneUpdate() {
        // return to port
        if(state == State.FISHING && alert.isExpired()) {
            state = State.SAILING_IN;
        }

        // icon
        SpriteHolder icon = getIcon();
        // The icon shows only while the boat is fishing and not mid-move. It is centred above the
        // sprite, raised by half its own height plus 20 pixels.
        if(state == State.FISHING && (!isMoving() || isFinishedMoving())) {
            icon.setLocation(getX() + (getWidth() - icon.getWidth()) / 2,
                    getY() - icon.getHeight() / 2 - 20);
            icon.setVisible(true);
        } else {
            icon.setVisible(false);
        }

        // update appearance
        if(!this.isMoving()) {
            if(this.state == State.IN_PORT) {
                this.setTile(2, 0);
            } else if(this.state == State.FISHING) {
                this.setTile(3, 0);
            }
        }

        if(!isMoving()) {
            // Each step starts only after the previous move ends, so sail advances one tile per
            // finished animation.
            sail();
        }

    }

    /**
     * A tile counts as taken if it holds an object or any boat already targets it, compared by
     * reference.
     */
    private static boolean isOccupied(Tile tile) {
        if(tile.getObject() != null) {
            return true;
        }
        for(Boat boat : boats) {
            if(boat.destinationTile == tile) {
                return true;
            }
        }
        return false;
    }

    /**
     * Boats cycle IN_PORT, then SAILING_OUT, then FISHING, then SAILING_IN, then back to IN_PORT.
     * The changes happen in the constructor, setAllowToSail, sail and onSceneUpdate.
     */
    public enum State {
        IN_PORT,
        SAILING_OUT,
        SAILING_IN,
        FISHING
    }
}
