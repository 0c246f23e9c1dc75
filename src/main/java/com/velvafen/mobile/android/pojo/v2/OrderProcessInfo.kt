/*
 * Adapts an order-process record to IDeliveryProcess, exposing its dash-separated step chain and
 * the current step.
 */
package com.velvafen.mobile.android.pojo.v2

import com.velvafen.mobile.android.order.process.IDeliveryProcess

import java.io.Serializable

data class OrderProcessInfo(
        var process_detail: String? = "",
        var current_action: String? = ""
) : IDeliveryProcess, Serializable {

    override fun getMainProcessChain(): Array<String> {
        // For example, "a-b-c" gives [a, b, c], and the default empty string gives one empty
        // element.
        return process_detail!!.split("-").toTypedArray()
    }

    override fun getCurrentProcess(): String? = current_action
}
