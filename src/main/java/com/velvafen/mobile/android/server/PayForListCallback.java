/*
 * Handles the payment-method list requested by DadaApiV3Service.depositChargeType and publishes it
 * as an InitPayForListEvent. A null reply or empty content posts nothing, so listeners receive no
 * event in that case; failures fall to the default ResponseCallback handling.
 */
package com.velvafen.mobile.android.server;

import android.text.TextUtils;

import com.velvafen.mobile.android.event.InitPayForListEvent;
import com.velvafen.mobile.android.pojo.PayForItem;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import java.util.List;

class PayForListCallback extends ResponseCallback {
    final DadaApiV3Service service;

    /**
     * Built without an activity, unlike the other callbacks, so the superclass's no-argument
     * constructor runs implicitly.
     */
    PayForListCallback(final DadaApiV3Service dadaApiV3Service) {
        service = dadaApiV3Service;
    }

    @Override
    public void onOk(ResponseBody responseBody) {
        if (!(responseBody == null || TextUtils.isEmpty(responseBody.getContent()))) {
            List contentAsList = responseBody.getContentAsList(PayForItem.class);
            service.eventBus.post(new InitPayForListEvent(contentAsList));
        }
    }
}
