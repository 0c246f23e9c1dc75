/*
 * Pairs each expressApi request path with a ColorUrlEntry and returns the table from a no-argument
 * function that builds it anew on each call.
 */
package com.velvafen.mobile.delivery.common.network.color

import com.velvafen.mobile.delivery.pojo.entity.ColorUrlEntry

/**
 * Has the same shape as ExpUrlMap, so either object can be passed where a () -> Map<String,
 * ColorUrlEntry> is expected.
 */
internal object ExpressUrlMap : () -> Map<String, ColorUrlEntry> {
    /**
     * Keys have no v1_0-style prefix, so the detail path carries /v2 at its end instead. Matching
     * is exact, and the first argument mostly joins the segments with underscores after ddd_, as
     * expressApi/order/finish gives ddd_expressApi_order_finish.
     */
    override fun invoke() = mapOf(
            "expressApi/delivery/task/accept" to ColorUrlEntry("ddd_expressApi_delivery_task_accept", "492"),
            "expressApi/delivery/task/arrived" to ColorUrlEntry("ddd_expressApi_delivery_task_arrived", "493"),
            "expressApi/delivery/task/leave" to ColorUrlEntry("ddd_expressApi_delivery_task_leave", "494"),
            "expressApi/delivery/task/hasTask" to ColorUrlEntry("ddd_expressApi_delivery_task_hasTask", "495"),
            "expressApi/position/check" to ColorUrlEntry("ddd_expressApi_position_check", "496"),
            "expressApi/order/batch/arrived" to ColorUrlEntry("ddd_expressApi_order_batch_arrived", "497"),
            "expressApi/order/batch/leave" to ColorUrlEntry("ddd_expressApi_order_batch_leave", "498"),
            "expressApi/order/sendBack" to ColorUrlEntry("ddd_expressApi_order_sendBack", "499"),
            "expressApi/order/after_sale/finish" to ColorUrlEntry("ddd_expressApi_order_aftersale_finish", "500"),
            "expressApi/order/finish" to ColorUrlEntry("ddd_expressApi_order_finish", "501"),
            "expressApi/order/batch/return" to ColorUrlEntry("ddd_expressApi_order_batch_return", "502"),
            "expressApi/order/getReceipts" to ColorUrlEntry("ddd_expressApi_order_getReceipts", "503"),
            "expressApi/order/delivery_failed/apply" to ColorUrlEntry("ddd_expressApi_order_delifailed_apply", "504"),
            "expressApi/delivery/task/list" to ColorUrlEntry("ddd_expressApi_delivery_task_list", "505"),
            "expressApi/delivery/task/detail/v2" to ColorUrlEntry("ddd_expressApi_delivery_task_detail_v2", "506")
    )
}
