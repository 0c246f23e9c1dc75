/*
 * Holds a serializable latitude/longitude pair that compares by exact value and prints as
 * "lat,lng".
 */
package com.velvafen.mobile.delivery.utils.route.pojo

import java.io.Serializable

data class DadaLatLng(val lat: Double = 0.0, val lng: Double = 0.0) : Serializable {
    fun isAValidCoordinate(): Boolean {
        // Either axis being exactly 0.0, which is the default, counts as unset, so (0.0, 5.0) is
        // invalid.
        return lat != 0.0 && lng != 0.0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DadaLatLng
        if (lat != other.lat) return false
        return lng == other.lng
    }

    override fun toString(): String {
        return "$lat,$lng"
    }
}
