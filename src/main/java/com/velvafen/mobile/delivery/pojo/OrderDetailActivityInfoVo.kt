/*
 * Groups activity entries with a description; the entry list defaults to null.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

data class OrderDetailActivityInfoVo(val details: List<OrderDetailActivityDetails>? = null, val activityDec: String? = "") : Serializable
