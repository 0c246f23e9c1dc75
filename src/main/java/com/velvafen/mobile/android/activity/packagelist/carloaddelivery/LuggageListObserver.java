package com.velvafen.mobile.android.activity.packagelist.carloaddelivery;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.CarloadLuggageItem;
import com.lidroid.xutils.exception.BaseException;

/**
 * Shows the loaded waybills; on a failed load the summary is still shown, with the empty state.
 */
class LuggageListObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityCarloadLuggage activity;

    LuggageListObserver(ActivityCarloadLuggage activity, Object host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.showLuggageList(body.getContentChildsAs("details", CarloadLuggageItem.class));
    }

    @Override
    public void onFailure(BaseException e) {
        super.onFailure(e);
        activity.showInitialSummary();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.showInitialSummary();
    }
}
