package collections;

import android.util.LruCache;

/**
 * Holds at most maxSize entries, dropping the least recently used.
 */
public class MemoryCache extends LruCache<Object, Object> {
    public MemoryCache(int maxSize) {
        super(maxSize);
    }
}
