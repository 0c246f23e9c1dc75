package com.velvafen.mobile.delivery.pojo.landdelivery

/**
 * Every field defaults to null, so an unset measurement or price is null rather than zero.
 */
data class Box(
        var boxName: String? = null, //包裹名称
        var barCode: String? = null, //包裹条码
        var count: Int? = null, //商品数量
        var price: Double? = null, //包裹价格
        var length: Double? = null, //长
        var width: Double? = null, //宽
        var height: Double? = null, //高
        var weight: Double? = null //包裹重量
)
