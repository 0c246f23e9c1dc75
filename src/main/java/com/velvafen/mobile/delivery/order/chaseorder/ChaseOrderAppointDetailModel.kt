/*
 * Holds one order-appointment detail response as nullable fields, with helpers that turn ids into
 * strings and loosely typed values into doubles; ChaseOrderManager receives it from the detail
 * request and passes it to ChaseOrderMapper.
 */
package com.velvafen.mobile.delivery.order.chaseorder

import app.util3.StringUtils
import androidx.annotation.Keep
import java.math.BigDecimal

@Keep
class ChaseOrderAppointDetailModel {
    var id: Long? = null
    var relationOrderId: Long? = null
    var orderType: Int? = null
    /**
     * Typed as Any so either a number or a string is accepted; parseDouble and doubleOf read it.
     */
    var orderValue: Any? = null
    var orderInfo: String? = null
    var orderRichInfo: String? = null
    var orderTimeLimitString: String? = null
    var finishTimeStr: String? = null
    var receiverLat: Any? = null
    var receiverLng: Any? = null
    var receiverAddress: String? = null
    var supplierLat: BigDecimal? = null
    var supplierLng: BigDecimal? = null
    var supplierAddress: String? = null
    var supplierName: String? = null
    var earnings: BigDecimal? = null
    var extendEarningDetail: String? = null
    var totalEarnings: String? = null
    var baseTags: List<ChaseOrderTagModel>? = null
    var orderTypeTags: List<ChaseOrderTagModel>? = null
    var activityTags: List<ChaseOrderTagModel>? = null

    /**
     * Null, zero and negative ids all give an empty string, e.g. id 0 or -5 both return "".
     */
    fun resolvedOrderId(): String = id?.takeIf { it > 0 }?.toString() ?: ""

    /**
     * Unlike resolvedOrderId, a missing or non-positive relation id gives null rather than an
     * empty string.
     */
    fun resolvedRelationOrderId(): String? = relationOrderId?.takeIf { it > 0 }?.toString()

    companion object {
        fun formatPrice(price: BigDecimal): String =
            StringUtils.priceRoundFloor(price.toDouble())

        // Numbers convert directly and strings are trimmed first, so " 31.25 " gives 31.25.
        // Unparsable text such as "abc" and any other type give null.
        fun parseDouble(value: Any?): Double? = when (value) {
            null -> null
            is Number -> value.toDouble()
            is String -> value.trim().toDoubleOrNull()
            else -> null
        }

        // Same parsing, but every null outcome becomes 0.0.
        fun doubleOf(value: Any?): Double = parseDouble(value) ?: 0.0
    }
}
