/*
 * Provides static geometry helpers. One computes the great-circle distance in metres with the
 * haversine formula on a sphere of radius EARTH_RADIUS. The other is a ray-casting test for
 * whether a point lies inside a polygon of BoundPoint vertices.
 */
package app.event.gateway

import com.velvafen.mobile.delivery.pojo.aoi.BoundPoint
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

class GeoUtils {

    companion object DistanceCalculator {

        /**
         * Mutable, and distance reads it through getEarthRadius on each call, so changing it
         * scales all later results.
         */
        var EARTH_RADIUS = 6378137.0  //赤道半径(单位m)

        @JvmStatic
        fun getEarthRadius() = EARTH_RADIUS

        /**
         * 使用Haversine公式计算地球上两个点的距离(米)
         */
        @JvmStatic
        fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val radLat1 = toRadians(lat1)
            val radLat2 = toRadians(lat2)
            val a = radLat1 - radLat2
            val b = toRadians(lng1) - toRadians(lng2)
            var s = 2 * Math.asin(Math.sqrt(Math.sin(a / 2).pow(2) + (Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(b / 2).pow(2))))
            s *= getEarthRadius()
            // Rounds to four decimals, so 123.456789 m becomes 123.4568.
            s = Math.rint(s * 10000) / 10000
            return s
        }

        /**
         * 角度转弧度
         */
        private fun toRadians(d: Double) = d * Math.PI / 180.0

        /**
         * 判断点是否在多边形内部(射线法)
         */
        @JvmStatic
        fun isPointInPolygon(polygon: List<BoundPoint>, point: BoundPoint): Boolean {
            // An empty polygon skips the loop and returns false.
            var flag = false
            for ((i, p1) in polygon.withIndex()) {
                // The modulo wraps the last vertex back to the first to close the polygon.
                val p2 = polygon[(i + 1) % polygon.size]
                // The half-open y range counts a vertex shared by two edges only once.
                if (p1.y == p2.y || point.y < min(p1.y, p2.y) || point.y >= max(p1.y, p2.y)) {
                    // 忽略水平边以及射线不与该边相交的情况
                    continue
                }
                val x = (point.y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x
                // For the square (0,0),(2,0),(2,2),(0,2) and the point (1,1), only the edge at x=2
                // lies to the right, giving one toggle and true.
                if (x > point.x) { // 交点位于测试点右侧时计数
                    flag = !flag
                }
            }
            return flag
        }

    }
}
