package com.velvafen.mobile.delivery.pojo.landdelivery

/**
 * 订单错误信息
 */
data class ErrorDetail(var orderId: Long? = 0,
                       var code: String? = "",
                       var msg: String? = ""
)
