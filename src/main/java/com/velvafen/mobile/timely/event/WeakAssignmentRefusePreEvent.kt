/*
 * Mutable holder of a nullable task id and a nullable order list.
 */
package com.velvafen.mobile.timely.event

import com.velvafen.mobile.delivery.pojo.v2.Order

class WeakAssignmentRefusePreEvent {
    var taskId: Long? = null
    var orderList: List<Order>? = null
}
