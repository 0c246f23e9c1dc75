/*
 * Per-supplier counts held as nullable strings, concatenated directly into SchoolAcceptAdapter row
 * text.
 */
package com.velvafen.mobile.resident.pojo

import androidx.annotation.Keep

@Keep
data class Order(
    val orderCount: String? = null,
    val orderTimeoutCount: String? = null,
    val schoolOrderCount: String? = null,
    val schoolOrderTimeoutCount: String? = null,
    val supplierId: String? = null,
    val supplierName: String? = null
)
