package com.velvafen.mobile.delivery.pojo.aoi

/**
 * aoi轨迹路线请求参数
 */
data class LanveRoFullRequest(
    /**
     * 订单id
     */
    val orderId: Long,
)
