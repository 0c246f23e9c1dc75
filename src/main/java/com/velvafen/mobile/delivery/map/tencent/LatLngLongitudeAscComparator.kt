/*
 * Sorts by LatLng longitude, smallest first; non-LatLng elements make the cast throw.
 */
package com.velvafen.mobile.delivery.map.tencent

import com.tencent.tencentmap.mapsdk.maps.model.LatLng

class LatLngLongitudeAscComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return compareValues((lhs as LatLng).longitude, (rhs as LatLng).longitude)
    }
}
