package com.velvafen.mobile.android.activity;

import android.view.View;

/**
 * The toolbar's right view retakes the photo.
 */
class CheckPhotoTitleClickListener implements View.OnClickListener {
    private final ActivityCheckPhoto activity;

    CheckPhotoTitleClickListener(ActivityCheckPhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.takePhoto();
    }
}
