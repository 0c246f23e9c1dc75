package com.pelbeza.commons.tools;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The application context and the main-thread handler of {@link Container}, and one shared worker thread,
 * for the older screens.
 */
public class HandlerUtils {

    private static HandlerThread workerThread;

    protected HandlerUtils() {
    }

    public static void init(Context context) {
        Container.init(context.getApplicationContext());
    }

    public static Context getContext() {
        return Container.getContext();
    }

    public static Context getAppContext() {
        return Container.getContext();
    }

    public static Context appContext() {
        return Container.getContext();
    }

    /** Posts to the main thread. */
    public static Handler getHandler() {
        return Container.getHandler();
    }

    public static Handler getMainHandler() {
        return Container.getHandler();
    }

    /** A new handler of the main thread, for a caller that removes its own callbacks. */
    public static Handler obtainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /** One background thread, started on first use. */
    public static synchronized HandlerThread getWorkerThread() {
        if (workerThread == null) {
            workerThread = new HandlerThread("commons-worker");
            workerThread.start();
        }
        return workerThread;
    }
}
