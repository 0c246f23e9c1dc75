package com.velvafen.mobile.android.activity.packagelist.moonreplenishment;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.MoonReplenishmentDetail;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.lidroid.xutils.exception.BaseException;

/**
 * Shows the loaded replenishment packages; a failed load shows the empty state, as an empty list
 * does.
 */
class DetailObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityMoonReplenishment activity;

    DetailObserver(ActivityMoonReplenishment activity, Object host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.showDetail(body.getContentAs(MoonReplenishmentDetail.class));
    }

    @Override
    public void onFailure(BaseException e) {
        super.onFailure(e);
        activity.showEmpty();
    }
}
