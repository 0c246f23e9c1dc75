package com.velvafen.mobile.android.listener;

import android.widget.AbsListView;

import com.velvafen.mobile.android.immediately.ExposureTracker;

/**
 * Runs the tracker's exposure check whenever a scroll comes to rest; onExposure and onScrollIdle
 * let a list add its own work after each check.
 */
public class ExposureScrollListener implements AbsListView.OnScrollListener {

    private final ExposureTracker tracker;

    public ExposureScrollListener(ExposureTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            onScrollIdle();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    protected void onScrollIdle() {
        if (tracker != null) {
            tracker.checkExposure(false);
        }
        onExposure();
    }

    protected void onExposure() {
    }
}
