/*
 * Serializable earnings summary holding a total fee string, a list of OrderEarningItem rows and a
 * feeItemPageNew flag that defaults to false.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class OrderEarningVo(
        val feeItemPageNew: Boolean = false,
        val totalFee: String? = null,
        val earningItems: List<OrderEarningItem>? = null
) : Serializable {
    private val serialVersionUID: Long = 1
}
