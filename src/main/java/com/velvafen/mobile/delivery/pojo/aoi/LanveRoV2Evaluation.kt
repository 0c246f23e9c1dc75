package com.velvafen.mobile.delivery.pojo.aoi

/** 换楼决策结果 */
data class LanveRoV2Evaluation(
    val switched: Boolean,
    val candidate: GateRouteVO? = null,
    val reason: LanveRoV2SkipReason? = null,
    val candidateDistance: Double? = null
)
