package cache.tip

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * Countdown deadlines by id (the reservation bubble's orders), kept for the life of the process, so
 * a countdown goes on where it stood when its view is bound again.
 */
object ExpiryCache {

    private val deadlines = ConcurrentHashMap<Long, Long>()

    /** Starts the countdown of the id unless one runs already; true only for the call that starts it. */
    @JvmStatic
    fun tryStart(id: Long, seconds: Int): Boolean =
        deadlines.putIfAbsent(id, SystemClock.elapsedRealtime() + seconds * 1000L) == null

    /** Whole seconds left, rounded up; 0 when the countdown has ended or never started. */
    @JvmStatic
    fun getRemainingSeconds(id: Long): Int {
        val deadline = deadlines[id] ?: return 0
        val left = deadline - SystemClock.elapsedRealtime()
        return if (left <= 0) 0 else ((left + 999) / 1000).toInt()
    }

    @JvmStatic
    fun clearExpiry(id: Long) {
        deadlines.remove(id)
    }
}
