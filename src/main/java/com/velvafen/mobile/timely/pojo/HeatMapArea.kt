/*
 * Holds one map area's position, geohash and a mutable heat value defaulting to 0.0.
 */
package com.velvafen.mobile.timely.pojo

import java.io.Serializable

data class HeatMapArea(val lng: String?, val lat: String?,
                       val geohash: String?, var heatValue: Double = 0.0) : Serializable
