package com.velvafen.mobile.delivery.pojo.aoi

/** 换楼通知请求体 */
data class LanveRoSwitchNotifyRequest(
    val orderId: Long,
    val kingType: Int,
    val lanveRoId: Long
)
