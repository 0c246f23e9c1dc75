package cache.tip

import com.pelbeza.commons.tools.DevUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * Which orders have shown their care tip bar (CareTipBarView), kept for the life of the process,
 * and the generation that countdown rounds are tied to: a change of the order stats starts a new
 * generation, which ends the rounds of the previous one.
 */
object CareTipCache {

    private val shownOrders = ConcurrentHashMap.newKeySet<Long>()

    @Volatile
    private var version = 0

    @JvmStatic
    fun isShown(orderId: Long): Boolean = shownOrders.contains(orderId)

    /** Returns true only for the call that marks the order first. */
    @JvmStatic
    fun markShown(orderId: Long): Boolean = shownOrders.add(orderId)

    @JvmStatic
    fun markShownOnce(orderId: Long): Boolean = markShown(orderId)

    @JvmStatic
    fun logShown(orderId: Long) {
        DevUtil.d("CareTipCache", "care tip shown, orderId=$orderId")
    }

    @JvmStatic
    fun getVersion(): Int = version

    object OrderStatsReporter {
        @JvmStatic
        fun syncOnOrderStatsChanged() {
            version++
        }
    }
}
