/*
 * Caches partial wake locks by key in a shared concurrent map, and acquires or releases a lock
 * only when its held state calls for it. Locks are made non-reference-counted, so one release
 * undoes any number of acquires.
 */
package app.util3;

import android.content.Context;
import android.os.PowerManager;

import java.util.concurrent.ConcurrentHashMap;

public class WakeLockUtil {

    /**
     * No method here removes entries, so each key keeps its lock for the life of the process.
     */
    public static final ConcurrentHashMap<String, PowerManager.WakeLock> wakeLocks = new ConcurrentHashMap<>();

    public static void acquireWakeLock(PowerManager.WakeLock wakeLock) {
        if (wakeLock != null && !wakeLock.isHeld()) {
            // Acquired without a timeout, so the lock stays held until releaseWakeLock runs.
            wakeLock.acquire();
        }
    }

    public static PowerManager.WakeLock getWakeLock(String key) {
        // containsKey is only a fast path. When threads race on a new key, putIfAbsent decides
        // which lock is kept, and every caller gets that one.
        if (!wakeLocks.containsKey(key)) {
            PowerManager powerManager = (PowerManager) AppContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) {
                // Nothing is cached on this path, so a later call tries again.
                return null;
            }
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, key);
            // Not counting references makes release drop the lock in one call, matching the isHeld
            // guards.
            wakeLock.setReferenceCounted(false);
            PowerManager.WakeLock existing = wakeLocks.putIfAbsent(key, wakeLock);
            return existing != null ? existing : wakeLock;
        }

        return wakeLocks.get(key);
    }

    public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        // Exceptions from release are swallowed, for instance when another thread released the
        // lock between the check and the call.
        if (wakeLock != null && wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (Throwable th) {
            }
        }
    }
}
