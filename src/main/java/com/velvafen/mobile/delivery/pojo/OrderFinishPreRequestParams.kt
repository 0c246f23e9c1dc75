/*
 * Mutable holder gathering the inputs for finishing an order; every property is nullable and set
 * after construction.
 */
package com.velvafen.mobile.delivery.pojo

import android.app.Activity
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.pojo.v2.Order

class OrderFinishPreRequestParams {
    var finishTaskRequestParamData: FinishTaskRequestParamData? = null
    var order: Order? = null
    var activity: Activity? = null
    /**
     * Starts at 0, yet null is also allowed.
     */
    var orderNowNum: Int? = 0
    var orderOperationEvent: OrderOperationEvent? = null
    var finalForceCode: String? = null
}
