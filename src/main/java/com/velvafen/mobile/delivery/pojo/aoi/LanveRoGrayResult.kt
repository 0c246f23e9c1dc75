package com.velvafen.mobile.delivery.pojo.aoi

/** 灰度校验结果 */
data class LanveRoGrayResult(
    val hit: Boolean = false,
    val abGroup: Int = 0
)
