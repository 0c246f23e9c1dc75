/*
 * One goods line, with name, count and image url.
 */
package com.velvafen.mobile.delivery.pojo.pickupcode

/**
 * cargoNum defaults to 0 when not given.
 */
data class PickupCodeGoodItem(
    var cargoName: String? = null,//商品名称
    var cargoNum: Int = 0,//商品数量
    var imgUrl: String? = null//商品图片url
)
