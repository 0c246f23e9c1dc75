package com.pelbeza.commons.tools;

import android.content.Context;
import android.os.PowerManager;

/**
 * Partial wake locks that keep the CPU running while the screen is off.
 */
public class WakeLockUtils {

    private WakeLockUtils() {
    }

    /** A new partial wake lock of the tag, not yet held; null when the power service is missing. */
    public static PowerManager.WakeLock newWakeLock(String tag) {
        PowerManager pm = (PowerManager) Container.getContext().getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return null;
        }
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "dada:" + tag);
        lock.setReferenceCounted(false);
        return lock;
    }

    public static void acquire(PowerManager.WakeLock lock) {
        if (lock != null && !lock.isHeld()) {
            lock.acquire();
        }
    }

    public static void release(PowerManager.WakeLock lock) {
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }
}
