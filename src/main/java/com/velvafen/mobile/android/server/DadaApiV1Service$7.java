/*
 * Posts a CanChangePhoneEvent only when the request succeeds with a non-null body. Failures get
 * only the base callback's handling and post no event.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.android.event.CanChangePhoneEvent;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

class DadaApiV1Service$7 extends ResponseCallback {
    final DadaApiV1Service service;

    DadaApiV1Service$7(DadaApiV1Service service) {
        super();
        this.service = service;
    }

    @Override
    public void onOk(ResponseBody body) {
        if (body != null) {
            service.eventBus.post(new CanChangePhoneEvent());
        }
    }
}
