package com.velvafen.mobile.delivery.pojo.aoi

import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng

/** 换楼流程通用上下文 */
data class LanveRoV2Context(
    val orderId: Long,
    val kingType: KingType,
    val triggerScene: KingRefreshTrigger,
    val riderPoint: DadaLatLng? = null,
    val accuracy: Double? = null,
    val appVersion: String? = null
)
