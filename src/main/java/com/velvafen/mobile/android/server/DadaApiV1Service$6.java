/*
 * Completes a phone-number change. A non-null success body shows a toast, posts GotoLoginEvent and
 * then logs the current user out through the service; a null body does nothing at all.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.android.event.GotoLoginEvent;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.Toasts;

class DadaApiV1Service$6 extends ResponseCallback {
    final DadaApiV1Service service;
    final Activity activity;

    DadaApiV1Service$6(DadaApiV1Service service, Activity activity) {
        super();
        this.service = service;
        this.activity = activity;
    }

    @Override
    public void onOk(ResponseBody body) {
        if (body != null) {
            Toasts.shortToastSuccess("更换手机号成功");
            service.eventBus.post(new GotoLoginEvent());
            // The user id is read from User.get() here, before logout runs.
            service.logout(User.get().getUserid(), activity, true);
        }
    }
}
