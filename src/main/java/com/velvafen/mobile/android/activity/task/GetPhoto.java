package com.velvafen.mobile.android.activity.task;

import android.content.Intent;

import com.velvafen.mobile.android.activity.ActivityReceiptUpload;
import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.Toasts;

/**
 * Compresses the photo the order detail's PhotoTaker returned, off the main thread, then opens the
 * receipt upload screen for the order with that PhotoTaker.
 */
class GetPhoto extends BaseAsyncTask<Void, Void, Boolean> {
    private final ActivityOrderDetailV2 activity;
    private final Intent data;

    GetPhoto(ActivityOrderDetailV2 activity, boolean showProgress, Intent data) {
        super(activity, showProgress);
        this.activity = activity;
        this.data = data;
    }

    @Override
    protected Boolean workInBackground(Void... params) {
        activity.photoTaker.compressPhoto(activity, data);
        return true;
    }

    @Override
    protected void onPostWork(Boolean result) {
        activity.startActivity(ActivityReceiptUpload.newIntent(activity, activity.order, activity.photoTaker, true));
    }

    @Override
    protected void onPostException(Exception e) {
        Toasts.shortToast(activity.getApplicationContext(), e.getMessage());
    }
}
