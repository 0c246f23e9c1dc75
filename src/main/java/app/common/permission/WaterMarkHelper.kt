/*
 * Formats the current coordinates to two decimals and builds watermark lines in the order a remote
 * config string lists them.
 */
package app.common.permission

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.pelbeza.commons.pojo.PhoneInfo
import app.common.permission.DateUtils2
import app.util3.RemoteConfig

object WaterMarkHelper {

    @JvmStatic
    fun getCoordinateText(): String {
        return formatCoordinate(
            PhoneInfo.lat.toString(), PhoneInfo.lng.toString()
        )
    }

    /**
     * For "31.234567", the last dot is at index 2, so the cut ends at 5, giving "31.23". A value
     * like "31.2" has too few digits, so substring throws; the catch logs it and returns the raw
     * values joined by the comma.
     */
    @JvmStatic
    fun formatCoordinate(lat: String, lng: String): String {
        try {
            // Keep two digits after the decimal point
            val textLat = lat.substring(
                0, lat.lastIndexOf(".") + 2 + 1
            )
            val textLng = lng.substring(
                0, lng.lastIndexOf(".") + 2 + 1
            )
            return "$textLat，$textLng"
        } catch (e: Exception) {
            AppLogSender.sendThrowableMonitor("delivery.guobu.watermark.format_lat_lng", e)
            return "$lat，$lng"
        }
    }

    @JvmStatic
    fun buildWaterMarkLines(): List<String>? {
        // The config lists the lines to show, in their order
        val waterMarkKeys: List<String> = RemoteConfig.instance.getString(
            "a_dada_water_mark"
        ).split(",")

        val locationText = "位置：${PhoneInfo.locateAddr ?: ""}"
        val coordinateText = "经纬度：${getCoordinateText()}"
        val dateText = "时间：${DateUtils2.formatDateTime(System.currentTimeMillis())}"

        if (waterMarkKeys.isNotEmpty()) {
            val waterMarks = mutableListOf<String>()
            // Unknown keys are skipped; known keys are appended in the order they are listed.
            waterMarkKeys.forEachIndexed { index, key ->
                when (key) {
                    "date" -> waterMarks.add(dateText)
                    "coordinate" -> waterMarks.add(coordinateText)
                    "location" -> waterMarks.add(locationText)
                }
            }
            return waterMarks
        }
        return null
    }
}
