package com.velvafen.mobile.android.activity.feekback;

import android.app.Activity;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The photo sheet of ActivityFeedback: the first row takes a photo, the second picks one from the
 * album; the result comes back to its onActivityResult.
 */
class PhotoPickListener extends DialogItemClickListener {
    final ActivityFeedback activity;

    PhotoPickListener(ActivityFeedback activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(Object tag, int which) {
        if (which == 0) {
            activity.photoTaker.takePhoto(activity);
        } else if (which == 1) {
            activity.photoTaker.pickPhoto(activity);
        }
    }
}
