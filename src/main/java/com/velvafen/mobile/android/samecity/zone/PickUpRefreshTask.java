package com.velvafen.mobile.android.samecity.zone;

/**
 * A refresh of ZonePickUpFragment's tasks, posted to the main thread.
 */
class PickUpRefreshTask implements Runnable {
    private final ZonePickUpFragment fragment;

    PickUpRefreshTask(ZonePickUpFragment fragment) {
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
