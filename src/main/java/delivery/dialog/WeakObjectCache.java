/*
 * Keeps a process-wide map from string keys to weakly held objects, so a cached value can be
 * garbage-collected and afterwards read back as null.
 */
package delivery.dialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakObjectCache {

    public volatile static WeakObjectCache instance = null;

    public Map cache = new HashMap();

    /**
     * The second null check inside the lock, together with the volatile field, keeps racing
     * threads from creating two instances.
     */
    public static WeakObjectCache getInstance() {
        if (instance == null) {
            synchronized (WeakObjectCache.class) {
                if (instance == null) {
                    instance = new WeakObjectCache();
                }
            }
        }
        return instance;
    }

    public void remove(String key) {
        cache.remove(key);
    }

    /**
     * Returns null both for an unknown key and for a value that was already collected. A collected
     * entry stays in the map until remove is called.
     */
    public Object get(String key) {
        WeakReference weakReference = (WeakReference) cache.get(key);
        if (null != weakReference) {
            return weakReference.get();
        }
        return null;
    }

    /**
     * Putting an existing key replaces the earlier reference.
     */
    public void put(String key, Object value) {
        WeakReference weakReference = new WeakReference(value);
        cache.put(key, weakReference);
    }
}
