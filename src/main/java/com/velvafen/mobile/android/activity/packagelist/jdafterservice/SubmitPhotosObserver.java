package com.velvafen.mobile.android.activity.packagelist.jdafterservice;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;

/**
 * Once the server has every item's photos, the order goes on from its detail.
 */
class SubmitPhotosObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityJDAfterService activity;

    SubmitPhotosObserver(ActivityJDAfterService activity, Object host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.showOrderDetail();
    }
}
