/*
 * Serializable submission payload grouping orderId, aoiId and guideId with a nullable list of
 * steps.
 */
package com.velvafen.mobile.delivery.pojo.v2

import com.pelbeza.commons.pojo.PhoneInfo
import java.io.Serializable

data class ArriveDeliveryUploadSubmitBean(
    var transporterId: String = PhoneInfo.userId,
    var orderId: Long = 0L,
    var aoiId: Long = 0L,
    var guideId: Long = 0L,
    var steps: MutableList<ArriveDeliveryUploadStep>? = null,
) : Serializable
