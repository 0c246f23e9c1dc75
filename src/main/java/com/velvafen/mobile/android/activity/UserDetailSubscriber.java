package com.velvafen.mobile.android.activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.netty.Transporter;

/**
 * After a paid deposit, keeps the courier's fresh details.
 */
class UserDetailSubscriber extends ResponseSubscriber<ResponseBody> {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;

    UserDetailSubscriber(ActivityWebView.JavaScriptInterfaceV2 bridge) {
        super(bridge.host());
        this.bridge = bridge;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        Transporter transporter = body.getContentAs(Transporter.class);
        if (transporter != null) {
            Transporter.put(transporter);
        }
    }
}
