package com.velvafen.mobile.android.activity.base;

/**
 * Reloads the courier's details once the current message (e.g. onCreate) has returned.
 */
class DeferredLoadTask implements Runnable {
    private final DrawerToggleActivity activity;

    DeferredLoadTask(DrawerToggleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshDadaDetail(false);
    }
}
