package cache.tip

import app.util3.RemoteConfig

/**
 * Settings of the reservation-order bubble on the task card header.
 */
object ReservationBubbleCache {

    /** The bubble shows while the remote switch is on (the default). */
    @JvmStatic
    fun shouldShowBubble(): Boolean = RemoteConfig.getInt("a_reservation_bubble_switch", 1) == 1
}
