/*
 * Groups five optional values, including an order id, an OrderTaskInfo and status codes; each
 * defaults to null, so callers set only what applies.
 */
package com.velvafen.mobile.delivery.pojo.v2

import com.velvafen.mobile.delivery.pojo.OrderTaskInfo

data class OrderDetailAdditionalParams(var activityFlag: Int? = null,
                                       var selectedOrderId: Long? = null,
                                       var orderTaskInfo: OrderTaskInfo? = null,
                                       var autoKingModelType: Int? = null,
                                       var orderStatus: Int? = null
)
