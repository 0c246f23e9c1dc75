/*
 * Holds a serializable latitude and longitude; the getter functions return 0.0 for any null
 * coordinate.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

data class PointInfo(
    val lat: Double? = 0.0,
    val lng: Double? = 0.0
) : Serializable {

    fun getLat(): Double = lat ?: 0.0

    fun getLng(): Double = lng ?: 0.0
}
