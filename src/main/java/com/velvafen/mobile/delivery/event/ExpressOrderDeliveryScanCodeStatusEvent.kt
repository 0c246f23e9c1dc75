package com.velvafen.mobile.delivery.event

/**
 * 切换扫码状态
 */
data class ExpressOrderDeliveryScanCodeStatusEvent(
    val orderId: Long,
    val scanStatus: Int
)
