/*
 * Holds a popup flag, its text, and the order's sender and receiver names and addresses, all
 * defaulting to null.
 */
package com.velvafen.mobile.delivery.pojo

class BirthPhonePopupResult(
    var orderId: String? = null,
    var popup: Boolean? = null,
    var popupContext: String? = null,
    var receiverAddress: String? = null,
    var receiverName: String? = null,
    var senderAddress: String? = null,
    var senderName: String? = null
)
