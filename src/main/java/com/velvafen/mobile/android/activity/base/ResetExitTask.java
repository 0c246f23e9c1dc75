package com.velvafen.mobile.android.activity.base;

/**
 * Five seconds after the first back press, a second press no longer leaves the app.
 */
class ResetExitTask implements Runnable {
    private final DrawerToggleActivity activity;

    ResetExitTask(DrawerToggleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = 0;
    }
}
