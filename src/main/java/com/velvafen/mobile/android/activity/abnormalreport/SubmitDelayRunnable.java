package com.velvafen.mobile.android.activity.abnormalreport;

/**
 * Closes the report screen once the success toast has been seen.
 */
class SubmitDelayRunnable implements Runnable {
    private final ActivityAbnormalReport activity;

    SubmitDelayRunnable(ActivityAbnormalReport activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
