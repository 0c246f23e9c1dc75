package com.velvafen.mobile.delivery.pojo.exception

/**
 * All fields are nullable; toMap sends nulls as they are.
 */
data class ExceptionReportSubmitLocationModel (
    val targetLocator: String?,//位置标识
    val mapType: Int?,// 地图类型
    val lat:String?,// 纬度
    val lng:String?// 经度
)
