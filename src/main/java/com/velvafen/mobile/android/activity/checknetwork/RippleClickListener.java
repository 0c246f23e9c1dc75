package com.velvafen.mobile.android.activity.checknetwork;

import android.view.View;

/**
 * A tap on the ripple starts a check run; startCheckTimer ignores it while one is running.
 */
class RippleClickListener implements View.OnClickListener {
    private final ActivityCheckNetwork activity;

    RippleClickListener(ActivityCheckNetwork activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startCheckTimer();
    }
}
