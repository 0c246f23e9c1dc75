/*
 * Pairs order ids text with IM info text; both default to null.
 */
package com.velvafen.mobile.delivery.pojo.im

data class RunningOrderIMInfo(
        val orderIds: String? = null,
        val imInfo: String? = null
)
