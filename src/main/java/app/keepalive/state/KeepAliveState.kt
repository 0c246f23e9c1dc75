package app.keepalive.state

import com.pelbeza.commons.pojo.PhoneInfo

import java.util.Calendar
import java.util.Date

/**
 * 保活状态管理器
 * 负责管理保活相关的全局状态
 */
class KeepAliveState {

    companion object {

        private var lastForeground: Boolean = false

        private var hitCount: Int = 0

        private var recordedCount: Int = 0

        /**
         * Adds count to the tally of recorded events (the API subscribers record 1 for each
         * exception their success handler throws). Kept apart from the wake count, which it does
         * not change.
         */
        @JvmStatic
        fun record(count: Int) {
            recordedCount += count
        }

        /**
         * 检查是否应该执行唤醒逻辑
         * 3-6点且上次与当前都不在前台时累计次数，次数不是3的倍数时返回 true
         */
        @JvmStatic
        fun shouldWake(): Boolean {
            // The flag is updated on every call, so "last" always means the previous call. Any
            // foreground hit or time outside the window resets the count to 0.
            if ((!isLastForegroundState() && !PhoneInfo.isForeGround) && isNightWindow()) {
                setForegroundFlag(PhoneInfo.isForeGround)
                setHitCountValue(getHitCountValue() + 1)
                // Within a run of misses, every third call returns false. For example, counts 1,
                // 2, 3, 4 give true, true, false, true.
                return getHitCountValue() % 3 != 0
            } else {
                setForegroundFlag(PhoneInfo.isForeGround)
                setHitCountValue(0)
                return false
            }
        }

        fun isLastForegroundState() = lastForeground

        fun getHitCountValue() = hitCount

        fun isNightWindow(): Boolean {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            val hour = calendar[Calendar.HOUR_OF_DAY]
            // The window covers local hours 3 through 6 inclusive, so it runs from 03:00 until
            // 06:59.
            return hour >= 3 && hour <= 6
        }

        fun setForegroundFlag(flag: Boolean) {
            lastForeground = flag
        }

        fun setHitCountValue(value: Int) {
            hitCount = value
        }
    }
}
