/*
 * Serializable settings: three Long ids defaulting to 0, clickFrom defaulting to "card", and a
 * nullable addressTitle.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class ArriveDeliveryUploadConfig(
    var orderId: Long = 0L,
    var aoiId: Long = 0L,
    var guideId: Long = 0L,
    var clickFrom: String = "card",
    var addressTitle: String? = null
) : Serializable
