/*
 * Holds an Order list plus has_next and offset integers, all nullable and defaulting to null.
 */
package com.velvafen.mobile.resident.pojo

import com.velvafen.mobile.delivery.pojo.v2.Order

data class SchoolResidentDispatchResponse(val has_next: Int? = null,
                                          val offset: Int? = null,
                                          val orders: List<Order>? = null)
