/*
 * Data class of nullable tracking ids and a push time, all defaulting to null.
 */
package com.velvafen.mobile.delivery.pojo.route

data class OrderTrackingInfo(
    var businessLine: String? = null,
    var logId: String? = null,
    var orderId: Long? = null,
    var orderIds: List<Long>? = null,
    var taskId: Long? = null,
    var pushTime: Long? = null
)
