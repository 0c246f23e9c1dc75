package com.velvafen.mobile.android.activity.barcode.parcel;

import android.view.View;

/**
 * The toolbar's right-hand title closes the parcel code screen.
 */
class RightTitleListener implements View.OnClickListener {
    private final ActivityParcelCode activity;

    RightTitleListener(ActivityParcelCode activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
