/*
 * Reports the outcome of an SMS code request by posting the SMSCodeEvent prepared in
 * DadaApiV3Service.sendSms. Success sets status 1; a server failure or transport error first runs
 * the default handling and then sets status 2.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.android.event.SMSCodeEvent;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import retrofit.RetrofitError;

class SmsCodeCallback extends ResponseCallback {
    final SMSCodeEvent smsEvent;
    final DadaApiV3Service service;

    SmsCodeCallback(final DadaApiV3Service dadaApiV3Service, final SMSCodeEvent sMSCodeEvent) {
        service = dadaApiV3Service;
        smsEvent = sMSCodeEvent;
    }

    @Override
    public void onOk(ResponseBody responseBody) {
        smsEvent.setStatus(1);
        service.eventBus.post(smsEvent);
    }

    @Override
    protected void onError(RetrofitError error) {
        super.onError(error);
        smsEvent.setStatus(2);
        service.eventBus.post(smsEvent);
    }

    @Override
    public void onFailed(ResponseBody responseBody) {
        super.onFailed(responseBody);
        smsEvent.setStatus(2);
        service.eventBus.post(smsEvent);
    }
}
