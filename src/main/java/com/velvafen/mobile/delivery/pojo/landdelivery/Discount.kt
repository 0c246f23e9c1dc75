package com.velvafen.mobile.delivery.pojo.landdelivery

//折扣
data class Discount(var discountValue: Float = 0.toFloat(), var discountCode: String? = null,
                    var discountName: String? = null, var discountMixCode: String? = null,
                    var discountType: Int = 1, var marketId: Long? = null)
