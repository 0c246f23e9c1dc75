/*
 * Int codes for the guide feedback state: none, helpful or unhelpful.
 */
package com.velvafen.mobile.delivery.pojo.v2

object ArriveDeliveryGuideFeedbackType {
    const val NONE = 0
    const val HELPFUL = 1
    const val UNHELPFUL = 2
}
