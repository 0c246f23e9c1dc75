/*
 * Handles the reply to an insurance purchase request. On success it only shows a short toast
 * saying the purchase succeeded, and every other outcome is left to the base callback.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.Toasts;

class DadaApiV1Service$24 extends ResponseCallback {
    final DadaApiV1Service service;

    DadaApiV1Service$24(DadaApiV1Service service, Activity activity, boolean showProgress) {
        super(activity, showProgress);
        this.service = service;
    }

    @Override
    public void onOk(ResponseBody body) {
        Toasts.shortToast("保险购买成功");
    }
}
