package cache.tip

import app.util3.RemoteConfig
import com.pelbeza.commons.tools.DevUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * Settings of the reservation-order bubble on the task card header.
 */
object ReservationBubbleCache {

    /** The bubble shows while the remote switch is on (the default). */
    @JvmStatic
    fun shouldShowBubble(): Boolean = RemoteConfig.getInt("a_reservation_bubble_switch", 1) == 1

    /** Orders whose bubble was closed, kept for the life of the process. */
    private val closedOrders = ConcurrentHashMap.newKeySet<Long>()

    @JvmStatic
    fun isClosed(orderId: Long): Boolean = closedOrders.contains(orderId)

    @JvmStatic
    fun markClosed(orderId: Long) {
        closedOrders.add(orderId)
    }

    /** The bubble counts down and closes itself while the remote switch is on (the default). */
    @JvmStatic
    fun isAutoCloseEnabled(): Boolean = RemoteConfig.getInt("a_reservation_bubble_auto_close", 1) == 1

    @JvmStatic
    fun getAutoCloseSeconds(): Int = RemoteConfig.getInt("a_reservation_bubble_close_seconds", 10)

    @JvmStatic
    fun logConfigSeconds(orderId: Long, seconds: Int) {
        DevUtil.d("ReservationBubbleCache", "bubble countdown started, orderId=$orderId, seconds=$seconds")
    }

    @JvmStatic
    fun logRemainingSeconds(orderId: Long, seconds: Int) {
        DevUtil.d("ReservationBubbleCache", "bubble closed by hand, orderId=$orderId, remaining=$seconds")
    }

    @JvmStatic
    fun logShown(orderId: Long) {
        DevUtil.d("ReservationBubbleCache", "bubble shown in full, orderId=$orderId")
    }
}
