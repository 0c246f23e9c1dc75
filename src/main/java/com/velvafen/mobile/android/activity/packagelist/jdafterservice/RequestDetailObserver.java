package com.velvafen.mobile.android.activity.packagelist.jdafterservice;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.JDAfterServiceDetail;
import com.lidroid.xutils.exception.BaseException;

/**
 * Shows the after-service items to photograph; a failed load shows the empty state.
 */
class RequestDetailObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityJDAfterService activity;

    RequestDetailObserver(ActivityJDAfterService activity, Object host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.showDetail(body.getContentAs(JDAfterServiceDetail.class));
    }

    @Override
    public void onFailure(BaseException e) {
        super.onFailure(e);
        activity.showEmpty();
    }
}
