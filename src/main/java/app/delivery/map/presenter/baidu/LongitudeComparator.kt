/*
 * Orders items by LatLng longitude; each item must be a LatLng, or the cast throws.
 */
package app.delivery.map.presenter.baidu

import com.baidu.mapapi.model.LatLng

/**
 * 比较['com.baidu.mapapi.model.LatLng']的longitude属性 [T]
 */
class LongitudeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues((o1 as LatLng).longitude, (o2 as LatLng).longitude)
}
