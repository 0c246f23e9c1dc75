package com.velvafen.mobile.android.samecity.zone;

import android.view.MotionEvent;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

/**
 * The pull of ZonePickUpFragment's list: loads the tab's tasks again.
 */
class PickUpRefreshListener implements OverScrollListView.OnRefreshListener {
    private final ZonePickUpFragment fragment;

    PickUpRefreshListener(ZonePickUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(Object source, MotionEvent ev) {
        fragment.needsRefresh = true;
        fragment.presenter.loadTasks(true, true);
    }
}
