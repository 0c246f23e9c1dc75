/*
 * Holds an order id and task id, both defaulting to -1 when not given.
 */
package com.velvafen.mobile.delivery.pojo

class NoAckDispatchOrderDetail(
        var orderId: Long? = -1,
        var taskId: Long? = -1
)
