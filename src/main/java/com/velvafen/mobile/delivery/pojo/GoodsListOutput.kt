package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

/**
 * 物品列表
 */
data class GoodsListOutput(
    /**
     * 订单的品类名称
     */
    val cargoName: String? = null,
    /**
     * 总重量
     */
    val cargoWeight: String? = null,
    /**
     * 总件数
     */
    val cargoTotalNum: String? = null,
    /**
     * 是否有加密物品
     */
    val privacyCargo: Boolean? = null,
    /**
     * 加密文案
     */
    val privacyDesc: String? = null,
    /**
     * 物品列表中的物品
     */
    val goodLists: List<GoodDetailOutput>? = null
) : Serializable
