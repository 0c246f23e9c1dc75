package com.velvafen.mobile.delivery.pojo.pickupcode

/**
 * All fields default to zero or null, so an absent id or status reads as 0, not null.
 */
data class PickupCodePageInfo(
    var orderId: Long = 0,//订单id
    var jdlFetchCodeStatus: Int = 0,//提货码状态
    var jdlFetchPhotoStatus: Int = 0,//提货照片状态
    var customerName: String? = null,//姓名
    var customerIdCardNo: String? = null,//身份证号
    var goodInfo: PickupCodeGoodInfo? = null,//商品信息
    var jdlFetchCodeTip: String? = null,//提货码提示
    var waybillCode: String? = null//运单号
)
