/*
 * Names where a delivery-guide click came from and maps each name to a numeric log code.
 */
package com.velvafen.mobile.delivery.pojo.v2

object ArriveDeliveryGuideClickFrom {

    /** 地图icon */
    const val MAP = "map"

    const val CARD = "card"

    /** 消息卡片 */
    const val IM_CARD = "imCard"

    @JvmStatic
    fun logFrom(clickFrom: String?): Int {
        // Null or unknown sources fall to 0; for example "card" gives 2.
        return when (clickFrom) {
            MAP -> 1
            CARD -> 2
            IM_CARD -> 3
            else -> 0
        }
    }
}
