package com.amap.api.navi.core;

import android.os.Handler;
import android.os.Looper;

/**
 * The navigation code's handler on the main thread (its callers post results there, such as
 * RestrictAreaInfoDispatcher). The served navi jar does not hold this class.
 */
public final class MainHandler {

    private static volatile Handler handler;

    private MainHandler() {
    }

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (MainHandler.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
