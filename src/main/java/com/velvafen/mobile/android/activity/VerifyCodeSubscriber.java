package com.velvafen.mobile.android.activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.event.ValidateTransportSuccessEvent;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.pelbeza.commons.basemvp.BaseView;

/**
 * The current phone's code is accepted: the screen's event handler opens the new-phone step.
 */
class VerifyCodeSubscriber extends ProgressSubscriber<ResponseBody> {
    private final ActivityIdentityVerify activity;

    VerifyCodeSubscriber(ActivityIdentityVerify activity, BaseView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody response) {
        activity.eventBus.post(new ValidateTransportSuccessEvent());
    }
}
