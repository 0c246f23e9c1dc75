/*
 * Serializable schedule and grid settings with two tests that take no arguments and read shared
 * device state instead. hitCurrentDaySchedule compares the system clock with each schedule window.
 * hitPolygonContainsPoint checks the location stored in PhoneInfo against each grid polygon
 * through GeoUtils.
 */
package com.velvafen.mobile.delivery.pojo

import app.event.gateway.GeoUtils
import com.velvafen.mobile.delivery.pojo.aoi.BoundPoint
import com.pelbeza.commons.pojo.PhoneInfo
import java.io.Serializable

data class ScheduleAndGridInfo(
        val enableCheck: Boolean? = null,
        val currentDayScheduleList: List<CurrentDaySchedule>? = null,
        val gridList: List<GridInfo>? = null,
        val checkIntervalInSeconds: Int? = 0,
        val popupTitle: String? = null,
        val popupContent: String? = null,
        val topBarContent: String? = null
) : Serializable {
    /**
     * Treats a null interval as 0 seconds.
     */
    fun getIntervalInSeconds(): Int {
        return checkIntervalInSeconds ?: 0
    }

    fun hitCurrentDaySchedule(): Boolean {
        if (currentDayScheduleList.isNullOrEmpty()) {
            return false
        }

        // Uses epoch seconds, so the schedule timestamps are compared in seconds rather than
        // milliseconds.
        val now = System.currentTimeMillis()/1000

        for (model in currentDayScheduleList) {
            // Both bounds are inclusive, and a null entry or bound becomes 0. For example, from
            // 1000 and to 2000 match now 1500, while a missing toTimestamp never matches the
            // current time.
            if ((model?.fromTimestamp
                            ?: 0) <= now && now <= (model?.toTimestamp ?: 0)) {
                return true
            }
        }

        return false

    }

    //没有GridList或没有有效网格时视为命中
    fun hitPolygonContainsPoint(): Boolean {
        if (gridList.isNullOrEmpty()) {
            return true
        }

        var boundPointListClient: ArrayList<BoundPoint>
        var isThere = false

        for (model in gridList) {

            if (model == null) {
                continue
            }

            val pointList = model.pointList
            if (pointList.isNullOrEmpty()) {
                continue
            }

            boundPointListClient = ArrayList()
            for (point in pointList) {
                // Keeps only strictly positive latitude and longitude, so points at 0 or with
                // negative values are dropped.
                if (point != null && (point.getLat() > 0) && (point.getLng() >0)) {
                    boundPointListClient.add(BoundPoint(point.getLat(), point.getLng()))
                }
            }

            // A polygon needs at least three usable vertices; a grid left with two is skipped as
            // if it were absent.
            if (boundPointListClient.size>2) {
                if (GeoUtils.isPointInPolygon(
                                boundPointListClient,
                                BoundPoint(PhoneInfo.lat, PhoneInfo.lng))) {
                    return true
                }
                // Records that a usable polygon existed but did not contain the point, so the
                // result becomes false unless a later grid contains it.
                isThere = true
            }
        }
        return !isThere
    }

}
