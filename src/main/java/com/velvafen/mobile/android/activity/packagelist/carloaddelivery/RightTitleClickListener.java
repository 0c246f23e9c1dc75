package com.velvafen.mobile.android.activity.packagelist.carloaddelivery;

import android.view.View;

/**
 * The right title button reloads the transfer list from the server.
 */
class RightTitleClickListener implements View.OnClickListener {
    private final ActivityCarloadTransfer activity;

    RightTitleClickListener(ActivityCarloadTransfer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadTransferList();
    }
}
