package com.velvafen.mobile.delivery.user.auth;

import androidx.appcompat.widget.Toolbar;

/** Tells the scan view the toolbar's height once it is laid out, so the finder sits below it. */
class InitOcrRunnable implements Runnable {
    private final ActivityScanCard activity;

    InitOcrRunnable(ActivityScanCard activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toolbar toolbar = activity.getToolbar();
        if (toolbar != null) {
            activity.ocrView.setToolbarHeight(toolbar.getHeight());
        }
    }
}
