/*
 * Turns a successful invite-code acceptance into an InviteCodeSuccessEvent with status 2 on the
 * service's event bus; failures are left to the default ResponseCallback handling and post no
 * event.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.android.event.InviteCodeSuccessEvent;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

class InviteAcceptCallback extends ResponseCallback {
    final DadaApiV3Service service;

    InviteAcceptCallback(final DadaApiV3Service dadaApiV3Service, Activity activity, boolean needContext) {
        super(activity, needContext);
        service = dadaApiV3Service;
    }

    @Override
    public void onOk(ResponseBody responseBody) {
        InviteCodeSuccessEvent inviteCodeSuccessEvent = new InviteCodeSuccessEvent();
        inviteCodeSuccessEvent.setStatus(2);
        service.eventBus.post(inviteCodeSuccessEvent);
    }
}
