/*
 * Holds a message, a code and an order id, with both numbers typed as Number rather than Int.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

data class UnPass(
        var msg: String? = "",
        var code: Number? = 0,
        var orderId: Number? = 0
)
