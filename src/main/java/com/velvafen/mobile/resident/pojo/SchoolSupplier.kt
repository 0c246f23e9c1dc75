/*
 * Groups an order count, a timeout config and an Order list, all nullable.
 */
package com.velvafen.mobile.resident.pojo

data class SchoolSupplier(val orderCount: Int? = null,
                          val timeoutConfig: Int? = null,
                          val orderList: List<Order>? = null)
