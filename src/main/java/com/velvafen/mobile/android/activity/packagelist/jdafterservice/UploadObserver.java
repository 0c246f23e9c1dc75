package com.velvafen.mobile.android.activity.packagelist.jdafterservice;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.UploadBeanForRx;

/**
 * Puts the uploaded photo's URL on the item that was picked for the photo.
 */
class UploadObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityJDAfterService activity;
    private final UploadBeanForRx bean;

    UploadObserver(ActivityJDAfterService activity, Object host, UploadBeanForRx bean) {
        super(host);
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.saveTakenPhoto(bean.getFinalUrl());
    }
}
