/*
 * Hands out one partial wake lock per tag, creating it on the first request and caching it in a
 * static map so later calls with the same tag get the same lock; acquiring and releasing it are
 * left to callers.
 */
package com.velvafen.mobile.android.utils;

import android.content.Context;
import android.os.PowerManager;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.pelbeza.commons.tools.Container;

import org.jboss.netty.util.internal.ConcurrentHashMap;

public class WakeLockWrapper {
    static final ConcurrentHashMap<String, PowerManager.WakeLock> sWakeLockMap =
            new ConcurrentHashMap<>();

    public WakeLockWrapper() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static PowerManager.WakeLock getWakeLockInstance(String tag) {
        PowerManager pm = (PowerManager) Container.getContext()
                .getSystemService(Context.POWER_SERVICE);
        if (!sWakeLockMap.containsKey(tag)) {
            sWakeLockMap.put(tag, pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag));
        }
        return sWakeLockMap.get(tag);
    }
}
