package com.velvafen.mobile.delivery.pojo.landdelivery

//折扣订单
data class DiscountInfo(var discount: Discount? = null,
                        var orderIdList: List<Long> = ArrayList())
