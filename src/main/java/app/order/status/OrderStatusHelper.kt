/*
 * Turns order status codes and offline-state fields into booleans and short HTML snippets for
 * display. isFinished and isCompleted classify an Order by its numeric order_status. The two
 * offline builders do the same work for FinalStateOrder and Order: they format the offline
 * timestamp as HH:mm and add a fixed label for each of three offline states. buildStatusHtml
 * colours the status text from the order by status code. Each builder returns null when its case
 * does not apply, so callers must handle null.
 */
@file:JvmName("OrderStatusHelper")

package app.order.status

import app.common.offline.OfflineControl
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder
import com.velvafen.mobile.delivery.pojo.v2.Order
import java.text.SimpleDateFormat
import java.util.Date

fun isFinished(order: Order): Boolean {
    return when (order.order_status) {
        // Status 3 counts as both finished and completed (see isCompleted), while 2 and 9 are
        // finished but not completed.
        2, 3, 9 -> true
        else -> false
    }
}

fun isCompleted(order: Order): Boolean {
    return order.order_status == 3
}

fun buildOfflineHtml(order: FinalStateOrder): String? {
    // Any other offline state returns null without reading orderOfflineInfo.
    if (order.offlineState == OfflineControl.GRAY_STATE_ID
            || order.offlineState == OfflineControl.NORMAL_STATE_ID
            || order.offlineState == OfflineControl.EXTRA_STATE_ID) {
        try {
            val format = SimpleDateFormat("HH:mm")
            // ct is scaled from seconds to milliseconds, so ct 1000 gives 1,000,000 ms. A null
            // info or entity throws inside the try, which makes the method return null.
            val offlineCt = order.orderOfflineInfo!!.orderOfflineDataEntity!!.getCt() * 1000L
            val offlineTime = format.format(Date(offlineCt))
            val offlineState = when (order.offlineState) {
                OfflineControl.GRAY_STATE_ID -> "离线送达"
                OfflineControl.NORMAL_STATE_ID -> "离线到达取货点"
                OfflineControl.EXTRA_STATE_ID -> "离线取货"
                else -> ""
            }
            // The time is shown in orange bold, followed directly by the label in dark grey bold,
            // with no separator.
            return ("<font color=\"#FF6600\"><b>" + offlineTime + "</b></font>"
                    + "<font color=\"#333333\"><b>" + offlineState + "</b></font>")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return null
}

fun buildOrderOfflineHtml(order: Order): String? {
    if (order.offlineState == OfflineControl.GRAY_STATE_ID
            || order.offlineState == OfflineControl.NORMAL_STATE_ID
            || order.offlineState == OfflineControl.EXTRA_STATE_ID) {
        try {
            val format = SimpleDateFormat("HH:mm")
            // The scaling and null handling match buildOfflineHtml, but here ct is read as a
            // property.
            val offlineCt = order.orderOfflineInfo!!.orderOfflineDataEntity!!.ct * 1000L
            val offlineTime = format.format(Date(offlineCt))
            val offlineState = when (order.offlineState) {
                OfflineControl.GRAY_STATE_ID -> "离线送达"
                OfflineControl.NORMAL_STATE_ID -> "离线到达取货点"
                OfflineControl.EXTRA_STATE_ID -> "离线取货"
                else -> ""
            }
            return ("<font color=\"#FF6600\"><b>" + offlineTime + "</b></font>"
                    + "<font color=\"#333333\"><b>" + offlineState + "</b></font>")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return null
}

fun buildStatusHtml(order: BaseOrder): String? {
    val status = order.order_status
    val statusString = order.order_status_string
    // Null or empty status text returns null whatever the code, and so does any code outside the
    // two colour groups.
    if (statusString != null && !statusString.isEmpty()) {
        when (status) {
            5, 10, 41 -> {
                return "<font color=\"#999999\"><b>" + statusString + "</b></font>"
            }
            9, 40 -> {
                return "<font color=\"#FF0400\"><b>" + statusString + "</b></font>"
            }
        }
    }
    return null
}
