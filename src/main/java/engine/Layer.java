package engine;

import drawables.Sprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import objects.SpriteHolder;

/**
 * A draw layer of SpriteHolders. A DEPTH layer keeps its holders in painter's order: by z index,
 * then z priority; holders with equal values keep the order they were added in.
 *
 * Scene changes layers on the UI thread while the GL thread draws them without a lock, so every
 * change builds a new list and publishes it whole; a list handed out by getHolders() is never
 * changed afterwards.
 */
public class Layer {

	public enum Type {
		DEPTH
	}

	private static final ArrayList<Sprite> NO_SPRITES = new ArrayList<Sprite>();
	private static final ArrayList<SpriteHolder> NO_HOLDERS = new ArrayList<SpriteHolder>();

	private static final Comparator<SpriteHolder> DEPTH_ORDER = new Comparator<SpriteHolder>() {
		@Override
		public int compare(SpriteHolder a, SpriteHolder b) {
			if (a.getZindex() != b.getZindex()) {
				return a.getZindex() < b.getZindex() ? -1 : 1;
			}
			if (a.getZpriority() != b.getZpriority()) {
				return a.getZpriority() < b.getZpriority() ? -1 : 1;
			}
			return 0;
		}
	};

	private Object filter;
	private volatile ArrayList<SpriteHolder> holders = new ArrayList<SpriteHolder>();

	/**
	 * @param type the drawing shape; DEPTH is the only one
	 * @param filter the SpriteHolder class this layer takes, or null for the default layer that
	 *            takes every holder
	 */
	public Layer(Type type, Object filter) {
		this.filter = filter;
	}

	public boolean isDefault() {
		return filter == null;
	}

	public boolean isVisible() {
		return true;
	}

	/**
	 * Adds the holder if this layer accepts it. A holder already in the layer is not added again.
	 * @return true if the layer accepts the holder
	 */
	public synchronized boolean add(SpriteHolder holder) {
		if (filter != null && !(filter instanceof Class && ((Class<?>) filter).isInstance(holder))) {
			return false;
		}
		if (!holders.contains(holder)) {
			ArrayList<SpriteHolder> list = new ArrayList<SpriteHolder>(holders);
			list.add(insertionIndex(list, holder), holder);
			holders = list;
		}
		return true;
	}

	public synchronized void remove(SpriteHolder holder) {
		if (holders.contains(holder)) {
			ArrayList<SpriteHolder> list = new ArrayList<SpriteHolder>(holders);
			list.remove(holder);
			holders = list;
		}
	}

	/**
	 * Puts the holder in its place after its z index or z priority changed. The whole list is
	 * re-sorted (stable, cheap on a nearly sorted list), so holders added while another's change
	 * was still waiting for its sort end up in order too.
	 */
	public synchronized void sort(SpriteHolder holder) {
		if (holders.contains(holder)) {
			ArrayList<SpriteHolder> list = new ArrayList<SpriteHolder>(holders);
			Collections.sort(list, DEPTH_ORDER);
			holders = list;
		}
	}

	public synchronized void clear() {
		holders = new ArrayList<SpriteHolder>();
	}

	/**
	 * The holders in draw order.
	 */
	public ArrayList<SpriteHolder> getHolders() {
		return holders;
	}

	/**
	 * Distinct sprites for batched drawing; a DEPTH layer draws holder by holder, so it has none.
	 */
	public ArrayList<Sprite> getSprites() {
		return NO_SPRITES;
	}

	/**
	 * Holders sharing the sprite, for batched drawing; none for a DEPTH layer.
	 */
	public ArrayList<SpriteHolder> getHolders(Sprite sprite) {
		return NO_HOLDERS;
	}

	/** Index after the last holder that draws before or together with the given one. */
	private static int insertionIndex(ArrayList<SpriteHolder> list, SpriteHolder holder) {
		int low = 0;
		int high = list.size();
		while (low < high) {
			int mid = (low + high) >>> 1;
			if (DEPTH_ORDER.compare(list.get(mid), holder) <= 0) {
				low = mid + 1;
			} else {
				high = mid;
			}
		}
		return low;
	}
}
