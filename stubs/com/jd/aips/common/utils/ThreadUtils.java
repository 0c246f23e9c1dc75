package com.jd.aips.common.utils;

import android.os.Looper;

/** Stand-in for the AIPS common utils (not served): main-thread test and a safe end of a worker looper. */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Ends the looper once its queued messages are done; the main looper and null are left alone. */
    public static void quitLooper(Looper looper) {
        if (looper != null && looper != Looper.getMainLooper()) {
            looper.quitSafely();
        }
    }
}
