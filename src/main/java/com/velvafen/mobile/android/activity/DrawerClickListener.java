/*
 * Handles taps on the drawer icon in the action bar. It opens the side drawer from the start edge
 * and then refreshes the promo view inside it.
 */
package com.velvafen.mobile.android.activity;

import android.view.Gravity;
import android.view.View;

class DrawerClickListener implements View.OnClickListener {
    final ActivityMain activityMain;

    DrawerClickListener(ActivityMain activityMain) {
        this.activityMain = activityMain;
    }

    @Override
    public void onClick(View v) {
        activityMain.drawerLayout.openDrawer(Gravity.START);
        activityMain.initPromoView();
    }
}
