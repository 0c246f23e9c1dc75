package com.velvafen.mobile.android.activity.offlinemap;

import android.view.View;

/**
 * The downloaded tab shows page 1; the page-change listener then checks the tab.
 */
class DownloadedTabClickListener implements View.OnClickListener {
    private final ActivityOfflineMap activity;

    DownloadedTabClickListener(ActivityOfflineMap activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.vpOfflineMap.setCurrentItem(1);
    }
}
