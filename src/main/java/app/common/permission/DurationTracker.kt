/*
 * Times the span between start and finishAndReport with the monotonic elapsed-realtime clock, and
 * sends a log tagged with type plus extraProvider's entries only when that span is under 2000 ms.
 */
package app.common.permission

import android.os.SystemClock
import com.velvafen.basic.module.applog.v3.AppLogSender

class DurationTracker(
    private val type: String,
    private val extraProvider: () -> Map<String, Any>
) {

    var startTime: Long? = null
    fun start() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun reset() {
        startTime = null
    }

    // Reports a log when finished less than 2 seconds after start
    fun finishAndReport(): Boolean {
        val start = startTime
        // Null when start was never called or reset ran, and then the method returns false. For
        // example, start at 10000 and finish at 11500 gives 1500, which reports and returns true.
        val duration = start?.let { SystemClock.elapsedRealtime() - it }
        val shortDuration = duration != null && duration < 2000L
        if (shortDuration) {
            val payload = mutableMapOf<String, Any>(
                "type" to type
            )
            // Extra entries are evaluated at report time and can overwrite the "type" key.
            payload.putAll(extraProvider())
            AppLogSender.sendLogNew(1106446, payload)
        }
        return shortDuration
    }

    companion object
}
