/*
 * Posts, only on success, a new ServiceNoticeEvent tagged with action 4, status 1, the response
 * body and the category id captured when the request was made. onFailed and onError are both
 * empty, suppressing default handling, so a failed request produces no event.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.delivery.event.ServiceNoticeEvent;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import retrofit.RetrofitError;

class DadaApiV1Service$16 extends ResponseCallback {
    final DadaApiV1Service this$0;
    final int val$categoryId;

    DadaApiV1Service$16(final DadaApiV1Service this$0, final int val$categoryId) {
        super();
        this.this$0 = this$0;
        this.val$categoryId = val$categoryId;
    }

    @Override
    public void onOk(final ResponseBody body) {
        final ServiceNoticeEvent serviceNoticeEvent = new ServiceNoticeEvent();
        serviceNoticeEvent.setAction(4);
        serviceNoticeEvent.setStatus(1);
        serviceNoticeEvent.setBody(body);
        // The category id lets subscribers match the body to the requested category; for example,
        // a response for category 5 posts categoryId 5.
        serviceNoticeEvent.setCategoryId(this.val$categoryId);
        this.this$0.eventBus.post(serviceNoticeEvent);
    }

    @Override
    public void onFailed(final ResponseBody responseBody) {
    }

    @Override
    protected void onError(final RetrofitError retrofitError) {
    }
}
