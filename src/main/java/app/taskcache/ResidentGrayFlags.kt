/*
 * Holds two process-wide resident gray switches that start as false. updateFromInfo sets both from
 * server info, and reset returns both to false. @Volatile makes each write visible to readers on
 * other threads.
 */
package app.taskcache

import com.velvafen.mobile.delivery.pojo.ResidentShunluGrayInfo

/**
 * 常驻顺路灰度开关的进程内状态，进程启动时均为 false。
 *
 * - show 取自 info.show == true。
 * - autoSwitchEnabled 取自 info.autoSwitchStatus == 1。
 */
object ResidentGrayFlags {

    @Volatile
    private var show: Boolean = false

    @Volatile
    private var autoSwitchEnabled: Boolean = false

    @JvmStatic
    fun setAutoSwitchEnabled(enabled: Boolean) {
        autoSwitchEnabled = enabled
    }

    @JvmStatic
    fun isAutoSwitchEnabled(): Boolean = autoSwitchEnabled

    @JvmStatic
    fun isShow(): Boolean = show

    @JvmStatic
    fun updateFromInfo(info: ResidentShunluGrayInfo?) {
        // A null info, or a null or false show field, turns the flag off.
        show = info?.show == true
        setAutoSwitchEnabled(info?.autoSwitchStatus == 1)
    }

    @JvmStatic
    fun reset() {
        show = false
        setAutoSwitchEnabled(false)
    }
}
