package com.velvafen.mobile.land.newda;

import app.net.subscriber.DadaProgressSubscriber;
import app.mvp.BaseView;

/** Takes the uploaded selfie's URL: the screen turns to its "uploaded, confirm" state. */
class PhotoUploadSubscriber extends DadaProgressSubscriber<String> {
    private final ActivityStartWorkSelfPhoto activity;

    PhotoUploadSubscriber(ActivityStartWorkSelfPhoto activity, BaseView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onDadaSuccess(String url) {
        activity.selfImgUrl = url;
        activity.isUploaded = true;
        activity.ivPhoto.setImageURI(android.net.Uri.fromFile(new java.io.File(activity.photoTaker.getFilePath())));
        activity.refreshViews();
    }
}
