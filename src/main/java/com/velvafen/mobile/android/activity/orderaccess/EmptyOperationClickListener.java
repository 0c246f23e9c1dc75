package com.velvafen.mobile.android.activity.orderaccess;

import android.view.View;

/**
 * The empty state's button leaves the order access list for the main screen.
 */
class EmptyOperationClickListener implements View.OnClickListener {
    private final ActivityOrderAccess activity;

    EmptyOperationClickListener(ActivityOrderAccess activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToMain();
    }
}
