/*
 * Sends real-time log event 1006689 for an order when its dialog is submitted, with action 0 like
 * the close buttons and type 2, where the close button uses type 1.
 */
package com.velvafen.mobile.delivery.order.detail.view

import app.util3.EventParams
import app.dialog.callback2.OnSubmitListener
import com.velvafen.basic.module.applog.v3.AppLogSender

class CloseLogCallback(private val orderId: Long) : OnSubmitListener {
    override fun onSubmit() {
        AppLogSender.setRealTimeLog(
            "1006689",
            EventParams.factory.of("orderId", orderId)
                .put("newAddress", "1")
                .put("action", 0)
                .put("type", 2)
                .params
        )
    }
}
