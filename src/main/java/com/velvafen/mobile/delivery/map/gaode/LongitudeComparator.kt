/*
 * Orders LatLng points by ascending longitude; elements that are not LatLng throw
 * ClassCastException.
 */
package com.velvafen.mobile.delivery.map.gaode

import com.amap.api.maps.model.LatLng
import java.util.Comparator

class LongitudeComparator<T> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as LatLng).longitude , (p1 as LatLng).longitude)
    }
}
