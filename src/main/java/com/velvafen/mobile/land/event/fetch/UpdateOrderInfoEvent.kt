/*
 * Holds order details for refreshing a screen position; every property is a nullable var with a
 * default, so an instance can be built with no arguments.
 */
package com.velvafen.mobile.land.event.fetch

import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo

/**
 * Being a data class, equality and copy cover all six properties, defaulting to order type 2 and
 * position -1.
 */
data class UpdateOrderInfoEvent(
        var orderType: Int? = 2,                          //订单类型
        var position: Int? = -1,                          //刷新位置信息
        var specificationInfo: SpecificationInfo? = null, //各种信息收集的详情下单信息
        var orderInfo: String? = null,                    //旧的下单信息
        var sendBySelf: Boolean? = false,                 //是否是配送自处理
        var autoMatchFlag: Boolean? = false               //是否是自动接单
) {
}
