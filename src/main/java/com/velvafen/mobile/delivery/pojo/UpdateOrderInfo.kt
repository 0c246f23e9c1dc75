/*
 * Carries nullable text: several titles plus the old sender and receiver addresses.
 */
package com.velvafen.mobile.delivery.pojo

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Every field defaults to null, so an instance can be built with no arguments.
 */
@Keep
data class UpdateOrderInfo(
    var listUpdateOrderInfoTitle: String? = null,
    var timeAndFeeTile: String? = null,
    var delayTimeTitle: String? = null,
    var oldReceiverAddress: String? = null,
    var oldSenderAddress: String? = null,
    var updateOrderInfoTitle:String? = null
) : Serializable
