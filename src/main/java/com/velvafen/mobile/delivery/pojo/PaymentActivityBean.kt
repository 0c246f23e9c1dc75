/*
 * Pairs a display text with a URL; both start null and stay mutable.
 */
package com.velvafen.mobile.delivery.pojo

data class PaymentActivityBean(
        var text: String? = null,
        var url: String? = null
)
