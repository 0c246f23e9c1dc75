package com.velvafen.mobile.android.activity.offlinemap;

import android.view.View;

/**
 * The city tab shows page 0; the page-change listener then checks the tab.
 */
class CityTabClickListener implements View.OnClickListener {
    private final ActivityOfflineMap activity;

    CityTabClickListener(ActivityOfflineMap activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.vpOfflineMap.setCurrentItem(0);
    }
}
