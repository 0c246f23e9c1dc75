package app.core.base.service.keepalive.state;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

/**
 * Keep-alive setup of the main process: the work service that the watchdog, its job and the
 * wake-up receivers restart, and how often. Until initialize runs (DadaApplication, main process)
 * they do nothing.
 */
public final class KeepAliveState {

    /** Three minutes, the interval the application gives. */
    private static final long DEFAULT_INTERVAL = 3 * 60 * 1000L;

    public static boolean enabled;
    public static Context context;
    public static Class<? extends Service> serviceClass;
    private static long interval = DEFAULT_INTERVAL;

    private KeepAliveState() {
    }

    public static void initialize(Context app, Class<? extends Service> workService, long intervalMillis) {
        context = app.getApplicationContext();
        serviceClass = workService;
        interval = intervalMillis > 0 ? intervalMillis : DEFAULT_INTERVAL;
        enabled = true;
    }

    public static long getInterval() {
        return interval;
    }

    public static void startService(Intent intent) {
        if (!enabled) {
            return;
        }
        ServiceRestarter.restart(context, intent);
    }
}
