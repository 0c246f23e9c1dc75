/*
 * Carries an order's address change: old and new receiver and sender addresses, names and display
 * text.
 */
package com.velvafen.mobile.delivery.pojo

data class OrderModifyAddressPushInfo(
        val orderId: Long? = null,
        val oldReceiverAddress: String? = null,
        val receiverAddress: String? = null,
        val receiverName: String? = null,
        val updateAddressType: Int? = null,
        val oldSenderAddress: String? = null,
        val senderAddress: String? = null,
        val senderName: String? = null,
        val title: String? = null,
        val subTitle: String? = null,
        val hideOrderDetail: Boolean? = false
)
