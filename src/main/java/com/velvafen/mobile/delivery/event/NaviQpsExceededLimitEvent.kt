/*
 * Mutable navigation target whose coordinates are kept as strings defaulting to "0.0", with an
 * empty default address and an origin flag that starts true.
 */
package com.velvafen.mobile.delivery.event

/**
 * 导航QPS超限事件通知
 */
class NaviQpsExceededLimitEvent {
    var fromOrderDetail = true // 导航去的地图来源是否为从订单内发起的导航
    var destinationLat: String = "0.0" // 目标纬度
    var destinationLng: String = "0.0" // 目标经度
    var destinationAddress: String = "" // 目标地址
}
