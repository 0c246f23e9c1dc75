/*
 * Holds the goods details for a pickup code: the item list, cargo totals and privacy flags.
 */
package com.velvafen.mobile.delivery.pojo.pickupcode

/**
 * All fields have defaults; the weight and count totals are strings, not computed from goodLists.
 */
data class PickupCodeGoodInfo(
    var goodLists: List<PickupCodeGoodItem>? = null,//商品列表
    var cargoName: String? = null,//货物名称
    var cargoWeight: String? = null,//货物总重量
    var cargoTotalNum: String? = null,//货物总数量
    var goodsNum: Int? = null,//商品总数
    var privacyCargo: Boolean = false,//是否隐私商品
    var privacyDesc: String? = null,//隐私商品描述
)
