package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

/**
 * 物品详情
 */
data class GoodDetailOutput(
    /**
     * 物品名称
     */
    val cargoName: String?,
    /**
     * 物品数量
     */
    val cargoNum: Int?) : Serializable
