package com.velvafen.mobile.android.activity.base;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The change-phone tip belongs to the open drawer; closing the drawer dismisses it.
 */
class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {
    private final DrawerToggleActivity activity;

    DrawerStateListener(DrawerToggleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}
