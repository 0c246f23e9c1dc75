package com.velvafen.mobile.delivery.event.land

import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo

/**
 * 上门取货和配送交付后刷新Event
 */
data class BatchOperationOrderEvent(
    var orderType : Int? = 2, // 当前处理的订单类型 1取货订单 2送货订单
    var orderIdList : List<Long>? = null, // 处理的订单Id列表
    var completeList : List<SpecificationInfo>? = null, // 完备的商品规格列表
    var unCompleteList : List<SpecificationInfo>? = null, // 不完备商品规格列表
    var automatchFlag: Boolean = false,
    var supplierId: Int? = -1
)
