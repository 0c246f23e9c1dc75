/*
 * Fills the captured ServiceNoticeEvent with the response body and posts it: status 1 on success,
 * 2 on a server failure. Transport errors are swallowed, because onError is empty and does not
 * call super, so no event is posted and no default handling runs.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.delivery.event.ServiceNoticeEvent;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import retrofit.RetrofitError;

class DadaApiV1Service$13 extends ResponseCallback {
    final DadaApiV1Service this$0;
    final ServiceNoticeEvent val$event;

    DadaApiV1Service$13(final DadaApiV1Service this$0, final ServiceNoticeEvent val$event) {
        super();
        this.this$0 = this$0;
        this.val$event = val$event;
    }

    @Override
    protected void onError(final RetrofitError retrofitError) {
    }

    @Override
    public void onOk(final ResponseBody body) {
        this.val$event.setStatus(1);
        this.val$event.setBody(body);
        this.this$0.eventBus.post(this.val$event);
    }

    @Override
    public void onFailed(final ResponseBody body) {
        this.val$event.setStatus(2);
        this.val$event.setBody(body);
        this.this$0.eventBus.post(this.val$event);
    }
}
