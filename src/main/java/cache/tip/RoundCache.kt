package cache.tip

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * The countdown round of each order's care tip bar: when it ends and the CareTipCache generation
 * it was started in.
 */
object RoundCache {

    private class Round(val endElapsed: Long, val generation: Int)

    private val rounds = ConcurrentHashMap<Long, Round>()

    @JvmStatic
    fun hasRound(orderId: Long): Boolean = rounds.containsKey(orderId)

    @JvmStatic
    fun getGeneration(orderId: Long): Int = rounds[orderId]?.generation ?: -1

    /** Whole seconds left, rounded up; 0 once the round is over or when there is none. */
    @JvmStatic
    fun getRemainingSeconds(orderId: Long): Int {
        val round = rounds[orderId] ?: return 0
        val left = round.endElapsed - SystemClock.elapsedRealtime()
        return if (left <= 0) 0 else ((left + 999) / 1000).toInt()
    }

    /** Starts a round unless the order has one already. */
    @JvmStatic
    fun tryStart(orderId: Long, seconds: Int, generation: Int): Boolean {
        return rounds.putIfAbsent(orderId, Round(SystemClock.elapsedRealtime() + seconds * 1000L, generation)) == null
    }

    @JvmStatic
    fun clearRound(orderId: Long) {
        rounds.remove(orderId)
    }
}
