package com.velvafen.mobile.delivery.pojo.aoi

/**
 * Description 收货地址aoi 反馈配置信息
 */
data class ReceiveAddressAoiFeedbackConfig(
        // 收货地址aoi 反馈相关的项目
        var feedbackList: List<AoiFeedbackConfig>?=null
)
