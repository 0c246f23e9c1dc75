/*
 * Reports an order's current step and its step chain to IDeliveryProcess, with the chain kept as
 * dash-separated text.
 */
package com.velvafen.mobile.delivery.pojo.v2

import com.velvafen.mobile.delivery.order.process.IDeliveryProcess

import java.io.Serializable

/**
 * 订单流程
 */
data class OrderProcessInfo(var process_detail: String? = "", var current_action: String? = "") : Serializable, IDeliveryProcess {
    override fun getCurrentProcess(): String? {
        return this.current_action
    }

    override fun getMainProcessChain(): Array<String> {
        // Throws if process_detail is null; "a-b" gives [a, b].
        return process_detail!!.split("-").toTypedArray()
    }
}
