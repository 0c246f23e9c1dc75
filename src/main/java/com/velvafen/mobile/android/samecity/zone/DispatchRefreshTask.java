package com.velvafen.mobile.android.samecity.zone;

/**
 * A refresh of ZoneDispatchFragment's tasks, posted to the main thread.
 */
class DispatchRefreshTask implements Runnable {
    private final ZoneDispatchFragment fragment;

    DispatchRefreshTask(ZoneDispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isViewCreated()) {
            fragment.needsRefresh = true;
            fragment.presenter.loadTasks(true, fragment.getUserVisibleHint());
        }
    }
}
