package managers;

import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map of at most max entries that drops the least recently used one when full. Values are held
 * softly, so the garbage collector may take them under memory pressure; such an entry reads as
 * missing.
 */
public class LruSoftCache<K, V> {
	private final LinkedHashMap<K, SoftReference<V>> map;

	public LruSoftCache(final int max) {
		// Access order: every get moves the entry to the end, so the eldest is the least
		// recently used.
		map = new LinkedHashMap<K, SoftReference<V>>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<K, SoftReference<V>> eldest) {
				return size() > max;
			}
		};
	}

	/**
	 * @return the value, or null when it was never put, was evicted or was collected
	 */
	public synchronized V get(Context context, K key) {
		SoftReference<V> ref = map.get(key);
		if (ref == null) {
			return null;
		}
		V value = ref.get();
		if (value == null) {
			map.remove(key);
		}
		return value;
	}

	public synchronized void put(K key, V value) {
		map.put(key, new SoftReference<V>(value));
	}
}
