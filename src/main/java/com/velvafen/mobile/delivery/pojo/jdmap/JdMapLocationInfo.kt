/*
 * Holds a point's longitude and latitude, both defaulting to zero.
 */
package com.velvafen.mobile.delivery.pojo.jdmap

data class JdMapLocationInfo(
    var lng: Double = 0.0,
    var lat: Double = 0.0
)
