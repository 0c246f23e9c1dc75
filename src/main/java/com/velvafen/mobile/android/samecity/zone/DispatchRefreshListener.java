package com.velvafen.mobile.android.samecity.zone;

import android.view.MotionEvent;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

/**
 * The pull of ZoneDispatchFragment's list: loads the tab's tasks again.
 */
class DispatchRefreshListener implements OverScrollListView.OnRefreshListener {
    private final ZoneDispatchFragment fragment;

    DispatchRefreshListener(ZoneDispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(Object source, MotionEvent ev) {
        fragment.needsRefresh = true;
        fragment.presenter.loadTasks(true, true);
    }
}
