package com.velvafen.mobile.android.activity.sevenfresh;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The accept error alert of ActivitySevenFresh: its one button closes the screen.
 */
class AcceptErrorDialogListener extends DialogItemClickListener {
    final ActivitySevenFresh activity;

    AcceptErrorDialogListener(ActivitySevenFresh activity, ActivitySevenFresh host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(Object tag, int which) {
        if (which == 0) {
            activity.finish();
        }
    }
}
