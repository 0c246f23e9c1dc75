package com.velvafen.mobile.delivery.order.detail.arriveguide

/**
 * 指引入口上下文。
 *
 * @param orderId 订单 ID
 * @param billId 账单 ID
 * @param cityId 城市 ID
 * @param aoiId AOI ID
 * @param clickFrom 指引点击来源
 * @param navAction 指引详情页导航回调，默认为空操作
 */
data class ArriveDeliveryGuideRouteContext(
    val orderId: Long = 0,
    val billId: Long = 0,
    val cityId: Long = 0,
    val aoiId: Long = 0,
    var receiverAddress: String = "",
    var receiverLng: Double = 0.0,
    var receiverLat: Double = 0.0,
    val requestSource: Int = 1,
    val clickFrom: String = "card",
    val navAction: () -> Unit = {}
)
