/*
 * Checks LruSoftCache eviction at capacity 2, reading through get with a null first argument; a
 * key never put returns null.
 */
package managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LruSoftCacheTest {

	@Test
	public void fullCacheDropsTheLeastRecentlyUsedEntry() {
		LruSoftCache<String, String> cache = new LruSoftCache<String, String>(2);
		cache.put("a", "A");
		cache.put("b", "B");
		// Reading "a" makes "b" the least recently used.
		assertEquals("A", cache.get(null, "a"));
		cache.put("c", "C");
		assertNull(cache.get(null, "b"));
		assertEquals("A", cache.get(null, "a"));
		assertEquals("C", cache.get(null, "c"));
		assertNull(cache.get(null, "never put"));
	}
}
