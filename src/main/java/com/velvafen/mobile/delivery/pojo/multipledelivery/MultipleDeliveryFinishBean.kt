package com.velvafen.mobile.delivery.pojo.multipledelivery

/**
 * 完成页数据结构
 */

data class MultipleDeliveryFinishBean(
    val mainOrderId: Long? = null, // 主订单id
    val togetherOrderIds: List<Long>? = null, // 合单下所有订单id
    val mainTips: String? = null, // 主订单角标
    val tips: String? = null, // 合单完成角标
    val inDeliveryTogetherOrderVoList: List<MultipleDeliveryFinishSingleOrder>? = null // 合单明细列表
)
