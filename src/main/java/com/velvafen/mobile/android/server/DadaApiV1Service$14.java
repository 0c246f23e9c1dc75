/*
 * Fills the captured ServiceNoticeEvent and posts it on the service bus for every outcome: status
 * 1 with the body on success, 2 with the body on a server failure, and 3 on a transport error. In
 * the error case setBody is not called, so the event keeps whatever body it already had.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.delivery.event.ServiceNoticeEvent;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import retrofit.RetrofitError;

class DadaApiV1Service$14 extends ResponseCallback {
    final DadaApiV1Service this$0;
    final ServiceNoticeEvent val$event;

    DadaApiV1Service$14(final DadaApiV1Service this$0, final ServiceNoticeEvent val$event) {
        super();
        this.this$0 = this$0;
        this.val$event = val$event;
    }

    @Override
    public void onOk(final ResponseBody body) {
        this.val$event.setStatus(1);
        this.val$event.setBody(body);
        this.this$0.eventBus.post(this.val$event);
    }

    @Override
    protected void onError(final RetrofitError retrofitError) {
        // Base error handling runs first. Status 3 then lets subscribers tell a transport error
        // apart from a server failure, which is status 2.
        super.onError(retrofitError);
        this.val$event.setStatus(3);
        this.this$0.eventBus.post(this.val$event);
    }

    @Override
    public void onFailed(final ResponseBody body) {
        super.onFailed(body);
        this.val$event.setStatus(2);
        this.val$event.setBody(body);
        this.this$0.eventBus.post(this.val$event);
    }
}
