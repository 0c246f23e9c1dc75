package com.velvafen.mobile.delivery.pojo.blueflexscreen

/**
 * [displayDesc]展示文案
 * [displaySecond]屏幕展示时长
 * [brandName]品牌名称
 * [extendData]扩展字段
 */
data class GalneLioData(
    val displayDesc: List<String> = ArrayList(),
    val displaySecond: Int? = null,
    val brandName: List<String> = ArrayList(),
    val extendData: String = "",
)
