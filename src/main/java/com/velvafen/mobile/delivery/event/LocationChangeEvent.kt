package com.velvafen.mobile.delivery.event

import kotlin.jvm.JvmOverloads

/**
 * 位置信息变化的事件
 * @param lng 经度
 * @param lat 纬度
 */
data class LocationChangeEvent @JvmOverloads constructor(
    val lng: Double? = null,
    val lat: Double? = null,
    val accuracy: Float? = null
)
