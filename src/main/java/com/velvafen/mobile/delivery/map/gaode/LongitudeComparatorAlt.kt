/*
 * Sorts points by ascending longitude in the same way; any element that is not a LatLng throws
 * ClassCastException.
 */
package com.velvafen.mobile.delivery.map.gaode

import com.amap.api.maps.model.LatLng
import java.util.Comparator

class LongitudeComparatorAlt<T> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as LatLng).longitude , (p1 as LatLng).longitude)
    }
}
