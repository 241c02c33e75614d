/*
 * Tests Layer on its own, with a Holder subclass whose z-index and priority are plain fields, so
 * order is set without a Scene. The tests cover DEPTH ordering, a repeated add, remove and clear,
 * re-sorting after a depth change, and which holders a layer with a class accepts.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import objects.SpriteHolder;

import org.junit.Test;

public class LayerTest {

	/** A holder whose depth the test sets without going through the Scene. */
	private static class Holder extends SpriteHolder {
		/**
		 * Mutable so a test can change the depth after the holder was added and then call sort.
		 */
		int z;
		/**
		 * Defaults to 0; among equal z-indexes a lower value comes first, as the -1 holder shows.
		 */
		int priority;

		Holder(int z) {
			this.z = z;
		}

		@Override
		public int getZindex() {
			return z;
		}

		@Override
		public int getZpriority() {
			return priority;
		}
	}

	private static ArrayList<SpriteHolder> list(SpriteHolder... holders) {
		return new ArrayList<SpriteHolder>(Arrays.asList(holders));
	}

	@Test
	public void depthLayerDrawsByZindexThenPriorityThenInsertion() {
		// A null class makes this the default layer, which accepts any holder.
		Layer layer = new Layer(Layer.Type.DEPTH, null);
		Holder far = new Holder(30);
		Holder near = new Holder(10);
		Holder tieFirst = new Holder(20);
		Holder tieSecond = new Holder(20);
		Holder tiePriority = new Holder(20);
		// -1 puts this holder ahead of the two holders at z 20 whose priority is 0.
		tiePriority.priority = -1;
		assertTrue(layer.add(far));
		assertTrue(layer.add(tieFirst));
		assertTrue(layer.add(near));
		assertTrue(layer.add(tieSecond));
		assertTrue(layer.add(tiePriority));
		// The expected order is z 10, then z 20 with priority -1, then the two z 20 ties at
		// priority 0 in the order they were added, then z 30.
		assertEquals(list(near, tiePriority, tieFirst, tieSecond, far), layer.getHolders());
		// A DEPTH layer has nothing for the batched drawing shape.
		assertTrue(layer.getSprites().isEmpty());
		// For a DEPTH layer the null-class lookup is empty as well.
		assertTrue(layer.getHolders(null).isEmpty());
	}

	@Test
	public void addTwiceKeepsOneRemoveAndClearDropIt() {
		Layer layer = new Layer(Layer.Type.DEPTH, null);
		Holder a = new Holder(1);
		Holder b = new Holder(2);
		layer.add(a);
		layer.add(b);
		// A second add still returns true, but a appears only once in the list.
		assertTrue(layer.add(a));
		assertEquals(list(a, b), layer.getHolders());
		layer.remove(a);
		assertEquals(list(b), layer.getHolders());
		layer.clear();
		assertTrue(layer.getHolders().isEmpty());
	}

	@Test
	public void sortMovesAHolderAfterItsZindexChanged() {
		Layer layer = new Layer(Layer.Type.DEPTH, null);
		Holder a = new Holder(1);
		Holder b = new Holder(2);
		Holder c = new Holder(3);
		layer.add(a);
		layer.add(b);
		layer.add(c);
		// Kept from before the sort, to show below that the sort builds a new list.
		ArrayList<SpriteHolder> drawing = layer.getHolders();
		a.z = 5;
		// After z changes from 1 to 5, a moves past b (2) and c (3) to the end.
		layer.sort(a);
		assertEquals(list(b, c, a), layer.getHolders());
		// A list already handed to the drawing thread is not changed under it.
		assertEquals(list(a, b, c), drawing);
	}

	@Test
	public void onlyTheDefaultLayerTakesEveryHolder() {
		Layer byDefault = new Layer(Layer.Type.DEPTH, null);
		// Built with Holder.class, this layer refuses a plain SpriteHolder (add returns false) and
		// accepts a Holder.
		Layer holdersOnly = new Layer(Layer.Type.DEPTH, Holder.class);
		assertTrue(byDefault.isDefault());
		assertFalse(holdersOnly.isDefault());
		assertFalse(holdersOnly.add(new SpriteHolder()));
		assertTrue(holdersOnly.add(new Holder(0)));
	}
}
