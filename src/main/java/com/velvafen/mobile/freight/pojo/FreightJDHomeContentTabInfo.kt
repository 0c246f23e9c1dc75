/*
 * Describes one home tab with its label, image, default-selection flag, source and scene codes,
 * and optional brand content.
 */
package com.velvafen.mobile.freight.pojo

/**
 * Content defaults to null, so readers must handle tabs that carry none.
 */
data class FreightJDHomeContentTabInfo(
        var orderSource: Int? = 1, /*来源：1 京东，2 收市，3 配送*/
        var tabName: String? = "",
        var tabImgUrl: String? = "",
        var defaultSelect: Boolean? = false,/*是否默认选中*/
        var sceneId: Int? = 0, /*123分别代表京东，收市，配送*/
        var content: FreightJDHomeContentTabInfoBrandContent? = null /*这个字段是收市数据*/
)
