package com.velvafen.mobile.land.newda;

import android.app.Activity;

import app.dialog.callback2.BaseDialogHelper;

/** The upload-confirm dialog: its button goes on to the face check with the uploaded selfie. */
class UploadConfirmListener extends BaseDialogHelper {
    private final ActivityStartWorkSelfPhoto activity;

    UploadConfirmListener(ActivityStartWorkSelfPhoto activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(Object item, int status) {
        if (status != -1) {
            activity.goToNextStep(activity.selfImgUrl);
        }
    }
}
