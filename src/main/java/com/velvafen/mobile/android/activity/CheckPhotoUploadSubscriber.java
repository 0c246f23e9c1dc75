package com.velvafen.mobile.android.activity;

import com.bumptech.glide.Glide;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.UploadBeanForRx;

/**
 * Shows the uploaded photo from the final URL that the uploader left in the upload bean.
 */
class CheckPhotoUploadSubscriber extends ResponseSubscriber<ResponseBody> {
    private final ActivityCheckPhoto activity;
    private final UploadBeanForRx uploadBean;

    CheckPhotoUploadSubscriber(ActivityCheckPhoto activity, MvpView view, UploadBeanForRx uploadBean) {
        super(view);
        this.activity = activity;
        this.uploadBean = uploadBean;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        Glide.with(activity).load(uploadBean.getFinalUrl()).into(activity.pvCheckPhoto);
    }
}
