/*
 * Orders LatLng elements by ascending longitude; other element types fail the cast.
 */
package com.velvafen.mobile.delivery.map.tencent

import com.tencent.tencentmap.mapsdk.maps.model.LatLng

class LatLngLongitudeComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return compareValues((lhs as LatLng).longitude, (rhs as LatLng).longitude)
    }
}
