package com.velvafen.mobile.android.activity.base;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the drawer's edge strip opens the drawer, with the change-phone tip.
 */
class StartDrawerTouchListener implements View.OnTouchListener {
    private final DrawerToggleActivity activity;

    StartDrawerTouchListener(DrawerToggleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.openDrawer(true);
        }
        return true;
    }
}
