package com.velvafen.mobile.android.activity.base;

/**
 * A delayed drawer event always opens the drawer, without the change-phone tip.
 */
class DrawerEventTask implements Runnable {
    private final DrawerToggleActivity activity;

    DrawerEventTask(DrawerToggleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openDrawer(false);
    }
}
