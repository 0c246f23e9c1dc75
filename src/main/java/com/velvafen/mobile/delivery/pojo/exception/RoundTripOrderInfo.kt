/*
 * Holds supplier and receiver addresses plus tags; all three may be null.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class RoundTripOrderInfo(
    // 商家地址
    val supplierAddress: String?,
    // 收货地址
    val receiverAddress: String?,
    // 标签
    val tags: List<String>?
)
