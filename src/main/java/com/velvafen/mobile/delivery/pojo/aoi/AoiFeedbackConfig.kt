package com.velvafen.mobile.delivery.pojo.aoi

/**
 * AOI 反馈配置
 */
data class AoiFeedbackConfig(
    var name: String? = null,
    var type: Int? = null,
    var url: String? = null,
    var iconUrl: String? = null
)
