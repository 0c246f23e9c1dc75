/*
 * Computes the shortest distance in metres, rounded to an integer, from a point to a polygon's
 * edges. It returns null for an invalid point, a null list, or fewer than three valid vertices.
 * Each edge is measured in a flat projection centred on the point, so the result is the same
 * whether the point lies inside or outside.
 */
package com.velvafen.mobile.delivery.map.utils

import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

object AoiBoundaryDistanceUtil {

    fun boundaryDistance(point: DadaLatLng, polygon: List<DadaLatLng>?): Int? {
        if (!point.isAValidCoordinate() || polygon == null) return null
        val safePolygon = polygon.filter { it.isAValidCoordinate() }
        if (safePolygon.size < 3) return null

        var min = Double.MAX_VALUE
        for (i in safePolygon.indices) {
            val start = safePolygon[i]
            // The modulo pairs the last vertex with the first, closing the ring.
            val end = safePolygon[(i + 1) % safePolygon.size]
            min = min(min, distanceToSegment(point, start, end))
        }
        // roundToInt throws on NaN.
        if (min.isInfinite() || min.isNaN()) return null
        return min.coerceAtLeast(0.0).roundToInt()
    }

    private fun distanceToSegment(point: DadaLatLng, start: DadaLatLng, end: DadaLatLng): Double {
        val latitudeRadians = point.lat * PI / 180
        // The point becomes the origin. One degree of latitude is 6371000 × π / 180 ≈ 111195 m,
        // and longitude is scaled by the cosine of the point's latitude.
        val toX = { lng: Double -> (lng - point.lng) * PI / 180 * 6371000.0 * cos(latitudeRadians) }
        val toY = { lat: Double -> (lat - point.lat) * PI / 180 * 6371000.0 }

        val x1 = toX(start.lng)
        val y1 = toY(start.lat)
        val x2 = toX(end.lng)
        val y2 = toY(end.lat)
        val dx = x2 - x1
        val dy = y2 - y1
        val lengthSquare = dx * dx + dy * dy
        if (lengthSquare == 0.0) return hypot(x1, y1)

        // t locates the foot of the perpendicular from the origin. Clamping it to [0, 1] picks an
        // end vertex when that foot falls outside the edge.
        var t = -(x1 * dx + y1 * dy) / lengthSquare
        t = t.coerceIn(0.0, 1.0)
        return hypot(x1 + t * dx, y1 + t * dy)
    }
}
