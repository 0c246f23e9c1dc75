/*
 * Immutable, serializable row of an earnings breakdown: item name, income text and description,
 * all nullable.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class OrderEarningItem(
        val itemName: String? = null,
        val incomeInfo: String? = null,
        val desc: String? = null
) : Serializable {
    private val serialVersionUID: Long = 1
}
