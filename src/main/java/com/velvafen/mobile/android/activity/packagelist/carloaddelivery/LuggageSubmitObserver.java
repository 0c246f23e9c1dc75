package com.velvafen.mobile.android.activity.packagelist.carloaddelivery;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.CarloadLuggageCheckResult;

/**
 * Hands the server's waybill check to the screen, which goes on to the photo step or marks the
 * failed waybills.
 */
class LuggageSubmitObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityCarloadLuggage activity;

    LuggageSubmitObserver(ActivityCarloadLuggage activity, Object host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.handleCheckResult(body.getContentAs(CarloadLuggageCheckResult.class));
    }
}
