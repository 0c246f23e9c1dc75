package com.velvafen.mobile.delivery.pojo.aoi

/** 灰度校验请求体 */
data class LanveRoGrayRequest(
    val orderId: Long,
    val kingType: Int
)
