package com.velvafen.mobile.android.activity.offlinemap;

import android.os.Handler;
import android.os.Message;

/**
 * Download callbacks arrive here as message 0, so both lists are redrawn on the main thread. The
 * province adapter is null until verification completes, so earlier progress is ignored.
 */
class MapHandler extends Handler {
    private final ActivityOfflineMap activity;

    MapHandler(ActivityOfflineMap activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0 && activity.provinceAdapter != null) {
            activity.provinceAdapter.notifyDataSetChanged();
            activity.refreshDownloadedCities();
        }
    }
}
