package com.velvafen.mobile.android.activity.protocol;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.pelbeza.commons.basemvp.BaseView;

/**
 * Closes the protocol screen once the server has recorded the courier's agreement.
 */
class AgreeProtocolObserver extends ProgressSubscriber<ResponseBody> {
    private final ActivityAcceptProtocol activity;

    AgreeProtocolObserver(ActivityAcceptProtocol activity, BaseView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.finish();
    }
}
