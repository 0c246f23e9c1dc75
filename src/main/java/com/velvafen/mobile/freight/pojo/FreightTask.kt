/*
 * Carries one freight delivery task as plain mutable data: vehicle demands, place names, status,
 * order counts and a nested OrderProcessInfo.
 */
package com.velvafen.mobile.freight.pojo

import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo

/**
 * Every property has a default, so it builds with no arguments; the id and times start at 0, the
 * others at null.
 */
data class FreightTask(
    var deliveryTaskId: Long? = 0,
    var recommendArriveTime: Long? = 0,
    var recommendFinishTime: Long? = 0,
    var vehicleExtraDemand: String? = null,
    var vehicleLengthDemand: String? = null,
    var vehicleTypeDemand: String? = null,
    var remark: String? = null,
    var projectName: String? = null,
    var cityName: String? = null,
    var areaName: String? = null,
    var taskStatusName: String? = null,
    var taskStatus: Int? = null,
    var deliveryProcess: OrderProcessInfo? = null,
    var afterSaleOrderNum: String? = null,
    var normalOrderNum: String? = null,
    var orderTotalNum: String? = null,
    var supplierAddress: String? = null
)
