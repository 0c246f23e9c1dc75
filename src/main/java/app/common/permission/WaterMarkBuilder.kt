/*
 * Turns configured watermark items into text lines, filling time, location and coordinates at call
 * time, and decides whether a watermark should show at all.
 */
package app.common.permission

import com.velvafen.mobile.delivery.pojo.GuoBuResultV2
import com.pelbeza.commons.pojo.PhoneInfo
import app.common.permission.DateUtils2
import app.config.ConfigKeys

object WaterMarkBuilder {
    @JvmStatic
    fun buildWaterMarkContent(items: List<GuoBuResultV2.WaterMarkItem?>?): List<String> {
        if (items.isNullOrEmpty()) {
            return emptyList()
        }
        // Null and disabled items are dropped, and a null order sorts as 0; sortedBy is stable, so
        // ties keep list order.
        val filteredItems = items.filterNotNull().filter { it.enable == true }
        val sortedItems = filteredItems.sortedBy { it.order ?: 0 }

        if (sortedItems.isEmpty()) {
            return emptyList()
        }

        // Values are read once per call, so every line shares the same time and position.
        val locationValue = PhoneInfo.locateAddr ?: ""
        val timeValue = DateUtils2.formatDateTime(System.currentTimeMillis())
        val coordinateValue = WaterMarkHelper.getCoordinateText()

        val lines = mutableListOf<String>()
        sortedItems.forEach { item ->
            val label = item.content ?: ""
            // 2: time, 3: location, 4: coordinates, others: plain text
            when (item.type) {
                2 -> {
                    lines += "$label：$timeValue"
                }
                3 -> {
                    lines += "$label：$locationValue"
                }
                4 -> {
                    lines += "$label：$coordinateValue"
                }
                else -> {
                    // A plain-text line is kept only when its label is not blank, but typed lines
                    // are kept even with an empty label. For example, items of type 1 with label
                    // "" and type 2 with label "Time" give just "Time：" followed by the time.
                    if (label.isNotBlank()) lines.add(label)
                }
            }
        }
        return lines
    }

    @JvmStatic
    fun shouldShowWaterMark(showWaterMark: Boolean?, items: List<GuoBuResultV2.WaterMarkItem?>?): Boolean {
        // All three must hold: the config switch is on, showWaterMark is exactly true, and items
        // is non-empty.
        if (!ConfigKeys.isWatermarkItemListOpen()) {
            return false
        }
        if (showWaterMark != true) {
            return false
        }
        return !items.isNullOrEmpty()
    }
}
