/*
 * Posts a ValidateTransportSuccessEvent on success with a non-null body. On failure no event is
 * posted and only the base callback reacts, so subscribers cannot wait for one.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.android.event.ValidateTransportSuccessEvent;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

class DadaApiV1Service$8 extends ResponseCallback {
    final DadaApiV1Service service;

    DadaApiV1Service$8(DadaApiV1Service service) {
        super();
        this.service = service;
    }

    @Override
    public void onOk(ResponseBody body) {
        if (body != null) {
            service.eventBus.post(new ValidateTransportSuccessEvent());
        }
    }
}
