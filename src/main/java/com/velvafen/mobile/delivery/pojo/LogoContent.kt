package com.velvafen.mobile.delivery.pojo

/**
 * Description: 各种图片数据
 *
 */
data class LogoContent constructor(
        var logoType: Int? = 0,

        var logoStr: String? = null
)
