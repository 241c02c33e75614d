package objects;

import com.e3roid.drawable.texture.AssetTexture;

import common.Rectangle;

import drawables.Image;
import drawables.Sprite;

import engine.Scene;

/**
 * This is the base object that holds the Sprite image.
 *
 */
public class SpriteHolder {
    /**
     * While this is set, it overrides x and y for getX and getY.
     */
    private MoveModifier moveModifier;
    private Sprite sprite;
    private boolean mirror = false;
    private boolean visible = true;
    private int xindex = 0;
    private int yindex = 0;
    private int x = 0;
    private int y = 0;
    private int zIndex = 0;
    private int zPriority = 0;
    /**
     * The filtered images are built lazily by the make methods and kept for reuse. imageOriginal
     * is the sprite showing at the first filter call.
     */
    protected Image imageOriginal;
    protected Image imageGray;
    protected Image imageRed;
    protected Image imageGreen;
    protected Image imageSemiTrans;
    private float scaleX = 1;
    private float scaleY = 1;

    /**
     * Returns the current move modifier.
     * @return the move modifier, or null if none is set
     */
    public MoveModifier getMoveModifier() {
        return(this.moveModifier);
    }

    /**
     * Returns true if the scale in X and/or Y is different than 1.
     * @return true if scaled
     */
    public boolean isScaled() {
        return(this.scaleX != 1 || this.scaleY != 1);
    }

    public float getScaleX() {
        return(this.scaleX);
    }

    public float getScaleY() {
        return(this.scaleY);
    }

    /**
     * Get the 'real' bounds without the scaling.
     * @return the non-scaled bounds
     */
    public Rectangle getNonScaledBounds() {
        // Uses position and sprite size only; scaleX and scaleY are ignored.
        return(new Rectangle(this.getX(), this.getY(), this.getWidth(), this.getHeight()));
    }

    /**
     * Returns the x position of the object.
     *
     * @return x position.
     */
    public int getX() {
        // setLocation has no visible effect while a move modifier is set.
        return(this.moveModifier != null ? this.moveModifier.getX() : this.x);
    }

    /**
     * Returns the y position of the object.
     *
     * @return y position.
     */
    public int getY() {
        return(this.moveModifier != null ? this.moveModifier.getY() : this.y);
    }

    /**
     * Returns the x index of the tile where this object is placed.
     * @return tile x index
     */
    public int getTileIndexX() {
        return(this.xindex);
    }

    /**
     * Returns the y index of the tile where this object is placed.
     * @return tile y index
     */
    public int getTileIndexY() {
        return(this.yindex);
    }

    /**
     * Returns the width of the display sprite image.
     *
     * @return Width of the image.
     */
    public int getWidth() {
        // Returns 0 while no sprite is set.
        return(this.sprite == null ? 0 : this.sprite.getWidth());
    }

    /**
     * Returns the height of the display sprite image.
     *
     * @return Height of the image.
     */
    public int getHeight() {
        return(this.sprite == null ? 0 : this.sprite.getHeight());
    }

    /**
     * Returns the flag which indicates if the object should be mirrored horizontally.
     *
     * @return true if the object should be mirrored horizontally, false if not.
     */
    public boolean isMirrored() {
        return(this.mirror);
    }
    
    /**
     * Checks if the object is visible.
     * 
     * @return true if the object is visible, false if not.
     */
    public boolean isVisible() {
        return(this.visible);
    }

    /**
     * Mirrors the object.
     */
    public void mirror() {
        this.mirror = !this.mirror;
    }

    /**
     * Returns the sprite.
     * @return the sprite
     */
    public Sprite getSprite() {
        return(this.sprite);
    }

    /**
     * Returns the z index.
     * @return the z index
     */
    public int getZindex() {
        return(this.zIndex);
    }

    /**
     * Returns the Z priority.
     * @return the z priority
     */
    public int getZpriority() {
        return(this.zPriority);
    }

    /**
     * Set a new move modifier and automatically starts this move.
     * @param moveModifier A MoveModifier object.
     */
    public void setMoveModifier(MoveModifier moveModifier) {
        // A null modifier clears the move without starting anything.
        this.setMoveModifier(moveModifier, (moveModifier != null));
    }
    
    /**
     * Set a new move modifier.
     * @param moveModifier A MoveModifier object.
     * @param startIt If true, then automatically start the move.
     */
    public void setMoveModifier(MoveModifier moveModifier, boolean startIt) {
        this.moveModifier = moveModifier;
        if (startIt) {
            // startIt must be false when moveModifier is null, otherwise start() is called on
            // null.
            this.moveModifier.start();
        }
    }

    /**
     * Sets a new scale.
     * @param scaleX
     * @param scaleY
     */
    public void scale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Sets the tile x and y (grid indices).
     * @param xindex The x index.
     * @param yindex The y index.
     */
    public void setTile(int xindex, int yindex) {
        this.xindex = xindex;
        this.yindex = yindex;
    }

    /**
     * Set the tile x index (grid index for x).
     * @param xindex
     */
    public void setTileX(int xindex) {
        this.xindex = xindex;
    }

    /**
     * Set the tile y index (grid index for y).
     * @param yindex
     */
    public void setTileY(int yindex) {
        this.yindex = yindex;
    }
    
    /**
     * Sets the object z index.
     *
     * @param z Z index of the object.
     */
    public void setZindex(int z) {
        // The scene is re-sorted only when the value actually changes.
        int prev = this.zIndex;
        this.zIndex = z;
        if (z != prev) {
            Scene.sort(this);
        }
    }

    /**
     * Set the Z priority. The Scene is sorted again if it changes.
     * @param z
     */
    public void setZpriority(int z) {
        // As with setZindex, the scene is re-sorted only on a change.
        int prev = this.zPriority;
        this.zPriority = z;
        if (z != prev) {
            Scene.sort(this);
        }
    }

    /**
     * Sets the x,y position of the sprite image.
     *
     * @param x X position.
     * @param y Y position.
     */
    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Sets the object visibility flag.
     * 
     * @param visible true if the object should be drawn, or false otherwise.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Sets a new sprite.
     *
     * @param sprite Sprite object.
     */
    public synchronized void setSprite(Sprite sprite) {
        this.setSprite(sprite, true);
    }

    /**
     * Sets a new sprite.
     * @param sprite
     * @param addToScene True to add to the scene, False if not added to the scene.
     */
    public void setSprite(Sprite sprite, boolean addToScene) {
        // prevent from adding the same sprite more times to the scene
        if (this.sprite == null || sprite != this.sprite) {
            // Removing before replacing keeps the scene from holding this holder twice, and
            // setting the same sprite again does nothing. Passing null, or addToScene false,
            // leaves the holder out of the scene.
            Scene.remove(this);
            this.sprite = sprite;
            if (sprite != null && addToScene) {
                Scene.add(this);
            }
        }
    }

    /**
     * Creates and set a new sprite.
     *
     * @param imagepath Image path. Without slash before the path name, ie, images/new.png
     */
    public void createSprite(String imagepath) {
        this.setSprite(Image.fromCache(imagepath));
    }

    /**
     * Creates and set a new sprite.
     *
     * @param imagepath Image path. Without slash before the path name, ie, images/new.png
     */
    public void createSprite(String imagepath, int cols, int rows) {
        this.setSprite(Image.fromCache(imagepath, cols, rows));
    }

    /**
     * Restores the original image.
     */
    public synchronized void restoreOriginal() {
        // Does nothing until a make call has captured imageOriginal.
        if (this.sprite instanceof Image && this.imageOriginal != null) {
            // set it only if others are set
            if (this.getSprite() != this.imageOriginal) {
                this.setSprite(this.imageOriginal);
            }
        }
    }

    /**
     * Makes the sprite image red
     */
    public synchronized void makeRed() {
        if (this.sprite instanceof Image) {
            Image sp = ((Image)this.sprite);
            // The original and the red image are each captured only once. Later calls reuse them
            // even if setSprite has changed the sprite since.
            if (this.imageOriginal == null) this.imageOriginal = sp;
            if (this.imageRed == null) this.imageRed = sp.applyFilter(AssetTexture.Filter.RED);

            // set it only if others are set
            if (this.getSprite() != this.imageRed) {
                this.setSprite(this.imageRed);
            }
        }
    }

    /**
     * Makes the sprite image gray
     */
    public synchronized void makeGray() {
        if (this.sprite instanceof Image) {
            Image sp = ((Image)this.sprite);
            // The same one-time capture as in makeRed.
            if (this.imageOriginal == null) this.imageOriginal = sp;
            if (this.imageGray == null) this.imageGray = sp.applyFilter(AssetTexture.Filter.GRAY);

            // set it only if others are set
            if (this.getSprite() != this.imageGray) {
                this.setSprite(this.imageGray);
            }
        }
    }

    /**
     * Makes the sprite image green
     */
    public synchronized void makeGreen() {
        if (this.sprite instanceof Image) {
            Image sp = ((Image)this.sprite);
            // The same one-time capture as in makeRed.
            if (this.imageOriginal == null) this.imageOriginal = sp;
            if (this.imageGreen == null) this.imageGreen = sp.applyFilter(AssetTexture.Filter.GREEN);

            // set it only if others are set
            if (this.getSprite() != this.imageGreen) {
                this.setSprite(this.imageGreen);
            }
        }
    }
    
    /**
     * Makes the sprite image semi-transparent
     */
    public synchronized void makeSemiTransparent() {
        if (this.sprite instanceof Image) {
            Image sp = ((Image)this.sprite);
            // The same one-time capture as in makeRed.
            if (this.imageOriginal == null) this.imageOriginal = sp;
            if (this.imageSemiTrans == null) this.imageSemiTrans = sp.applyFilter(AssetTexture.Filter.SEMI_TRANSPARENT);

            // set it only if others are set
            if (this.getSprite() != this.imageSemiTrans) {
                this.setSprite(this.imageSemiTrans);
            }
        }
    }
    
    //** When updating the scene. **/
    public void onSceneUpdate() {
        // check for moving track and add a new one if necessary
        if (this.moveModifier != null && this.moveModifier.isFinished() && moveModifier.getAfterMoveModifier() != null) {
            // Chains moves: the follow-up becomes current and, being non-null, starts at once.
            this.setMoveModifier(this.moveModifier.getAfterMoveModifier());
        }
    }
    
    //** When removing the sprite from the Scene. */
    public void onRemoveFromScene() { }
}
