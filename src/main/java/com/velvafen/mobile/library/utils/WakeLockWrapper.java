/*
 * Hands out one partial wake lock per tag and caches it in a static map, so every caller that uses
 * the same tag shares the same lock for the life of the process.
 */
package com.velvafen.mobile.library.utils;

import android.content.Context;
import android.os.PowerManager;

import com.pelbeza.commons.tools.Container;

import org.jboss.netty.util.internal.ConcurrentHashMap;

public class WakeLockWrapper {

    private static final ConcurrentHashMap<String, PowerManager.WakeLock> sWakeLockMap = new ConcurrentHashMap<>();

    public static PowerManager.WakeLock getWakeLockInstance(String tag) {
        PowerManager powerManager = (PowerManager) Container.getContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = null;

        if (!sWakeLockMap.containsKey(tag)) {
            wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
            // Not reference-counted, so one release undoes any number of acquire calls made on
            // this shared lock.
            wl.setReferenceCounted(false);
            sWakeLockMap.put(tag, wl);
        } else  {
            wl = sWakeLockMap.get(tag);
        }
        return wl;
    }
}
