package com.velvafen.mobile.android.monitor;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps an order alert in sight while it is up: the alert screen turns the screen on, shows over
 * the lock screen and keeps the screen from sleeping; stop lets it sleep again.
 */
public class AlertMonitor {
    private static final int FLAGS = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

    private final Activity activity;

    public AlertMonitor(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        activity.getWindow().addFlags(FLAGS);
    }

    public void stop() {
        activity.getWindow().clearFlags(FLAGS);
    }
}
