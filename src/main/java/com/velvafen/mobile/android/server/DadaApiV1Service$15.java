/*
 * Posts a newly built ServiceNoticeEvent with action 3, status 1 and the response body, only on
 * success. Failures and transport errors are both swallowed by empty overrides, so subscribers
 * hear nothing and no base handling runs.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.delivery.event.ServiceNoticeEvent;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import retrofit.RetrofitError;

class DadaApiV1Service$15 extends ResponseCallback {
    final DadaApiV1Service this$0;

    DadaApiV1Service$15(final DadaApiV1Service this$0) {
        this.this$0 = this$0;
    }

    @Override
    protected void onError(final RetrofitError retrofitError) {
    }

    @Override
    public void onOk(final ResponseBody body) {
        // A fresh event is created for each response rather than captured, so each success posts a
        // distinct object.
        final ServiceNoticeEvent serviceNoticeEvent = new ServiceNoticeEvent();
        serviceNoticeEvent.setAction(3);
        serviceNoticeEvent.setStatus(1);
        serviceNoticeEvent.setBody(body);
        this.this$0.eventBus.post(serviceNoticeEvent);
    }

    @Override
    public void onFailed(final ResponseBody responseBody) {
    }
}
