package app.main.delivery.core.order.detail.hint

import java.util.concurrent.ConcurrentHashMap

/**
 * Hints kept per order for its detail page. Once an order is finished its hint is dropped; the
 * first commit has no code that adds one, so only the removal is here.
 */
object OrderDetailHintHelper {

    private val hints = ConcurrentHashMap<Long, String>()

    fun removeHint(orderId: Long) {
        hints.remove(orderId)
    }
}
