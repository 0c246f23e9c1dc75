package com.velvafen.mobile.delivery.pojo.multipledelivery

import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo

/**
 * 完成页内部单个订单
 */

data class MultipleDeliveryFinishSingleOrder(
    val orderId: Long? = null, // 订单id
    val receiptName: String? = null, // 提单编号名称
    val receiptNo: String? = null, // 任务提货码
    val receiptNos: List<String>? = null, // 任务提货码 集合
    val supplierName: String? = null, // 门店名称
    val supplierAddress: String? = null, // 门店地址
    val receiverAddress: String? = null, // 收货地址
    val receiverDistance: Int? = null, // 门店到收货地址的距离
    val exceptionReportReason: String? = null, // 异常上报原因
    val orderProcessInfo: OrderProcessInfo? = null,
    val finishTip: String? = null, // 完成角标
    var isReceiptNosScroll:Boolean = false // 取货号是否滚动
)
