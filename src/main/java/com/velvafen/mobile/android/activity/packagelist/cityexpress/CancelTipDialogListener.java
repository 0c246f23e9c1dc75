package com.velvafen.mobile.android.activity.packagelist.cityexpress;

import android.app.Activity;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The tip's only button goes on to the order when the caller asked to continue; dismissing the
 * tip leaves the screen open.
 */
class CancelTipDialogListener extends DialogItemClickListener {
    private final ActivityCityExpressPickUp screen;
    private final boolean needStart;

    CancelTipDialogListener(ActivityCityExpressPickUp screen, Activity activity, boolean needStart) {
        super(activity);
        this.screen = screen;
        this.needStart = needStart;
    }

    @Override
    public void onDialogItemClick(Object dialogView, int which) {
        if (needStart && which == 0) {
            screen.openOrderDetail();
        }
    }
}
