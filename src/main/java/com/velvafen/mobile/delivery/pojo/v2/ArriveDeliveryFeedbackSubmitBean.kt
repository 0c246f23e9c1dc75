/*
 * Serializable, mutable data holder for one delivery-guide feedback submission.
 */
package com.velvafen.mobile.delivery.pojo.v2

import com.pelbeza.commons.pojo.PhoneInfo
import java.io.Serializable

/**
 * transporterId defaults to PhoneInfo.userId when the bean is constructed; ids default to 0 and
 * the other fields to null.
 */
data class ArriveDeliveryFeedbackSubmitBean(
    var transporterId: String = PhoneInfo.userId,
    var orderId: Long = 0,
    var aoiId: Long = 0,
    var guideId: Long = 0,
    var satisfaction: String? = null,
    var reasons: MutableList<DeliveryGuideOption>? = null,
    var dissatisfyNote: String? = null
) : Serializable
