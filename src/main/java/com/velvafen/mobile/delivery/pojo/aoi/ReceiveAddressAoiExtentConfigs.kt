package com.velvafen.mobile.delivery.pojo.aoi

/**
 * Description 收货地址aoi 提示文案配置
 */
data class ReceiveAddressAoiExtentConfigs(
    // 仅支持步行时的提示语
    var walkOnlyKingTipText: String? =null,
    // 仅支持步行导航时的提示语
    var walkOnlyNavTipText: String? = null
)
