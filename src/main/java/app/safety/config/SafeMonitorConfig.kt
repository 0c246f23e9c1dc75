/*
 * Holds remote settings for safety data upload, sensor collection and screen-touch monitoring, and
 * answers whether each feature is on. fetchSafeUploadConfig and fetchVoiceSwitchConfig parse JSON
 * strings from RemoteConfig into the fields. The declared defaults stay until a fetch succeeds,
 * and also when the string is empty or the plugin is enabled. The enabled checks combine those
 * fields with plugin status and work mode at call time. The force-close flag for screen monitoring
 * lives in SharedPrefs, so it persists across restarts.
 */
package app.safety.config

import app.common.permission.WorkModeUtils
import app.plugin2.PluginStatus
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.pelbeza.commons.tools.DevUtil

object SafeMonitorConfig {

    private const val TAG = "dev-trace--->"

    /**
     * Defaults until a remote value is parsed: uploads on, 2000 ms collect and location gaps,
     * count 5, sensor on with a 1500 ms gap.
     */
    private var safeUploadDataSwitch = 1
    private var safeUploadDataCollectGap = 2 * 1000L
    private var safeUploadDataCount = 5
    private var safeUploadDataLocationGap = 2 * 1000L
    private var safeSensorSwitch = 1
    private var safeSensorCollectGap = 1500L

    /**
     * Screen-touch features default to off, and an empty digit string matches no user.
     */
    private var safeReminderSwitch = 0
    private var safeMonitorGlobalScreenTouchSwitch = 0
    private var safeScreenTouchUserLastDigit = ""

    // 强制关闭屏幕监听
    fun setForceCloseScreenMonitor() {
        // Only true is ever written here, and nothing shown sets it back to false.
        SharedPrefs.getInstance().putBoolean(
            "key_force_close_screen_monitor", true
        )
    }

    fun isForceCloseScreenMonitor(): Boolean {
        return SharedPrefs.getInstance().getBoolean(
            "key_force_close_screen_monitor", false
        )

    }

    fun getSafeSensorCollectGap() = safeSensorCollectGap

    /**
     * Sensor collection needs the upload gate as well as its own switch.
     */
    fun isSafeSensorEnabled() = isSafeUploadEnabled() && safeSensorSwitch == 1

    fun getSafeUploadDataCollectGap() = safeUploadDataCollectGap

    fun getSafeUploadDataCount() = safeUploadDataCount

    fun getSafeUploadDataLocationGap() = safeUploadDataLocationGap

    fun isUserLastDigitMatched(): Boolean {
        // Example: user id 12347 gives digit 7, which matches a configured string such as "1,7"
        // because matching is by substring.
        val userLastDigit = Transporter.getUserId() % 10
        DevUtil.d(TAG, "userLastDigit=$userLastDigit")
        return safeScreenTouchUserLastDigit.isNotEmpty() && safeScreenTouchUserLastDigit.contains(
            userLastDigit.toString()
        )
    }

    fun shouldMonitorScreenTouch(): Boolean {
        // All four conditions must hold, and the SharedPrefs read for the force-close flag comes
        // last.
        return isScreenTouchEnabled() && safeMonitorGlobalScreenTouchSwitch == 1 && isUserLastDigitMatched() && !isForceCloseScreenMonitor()
    }

    fun isScreenTouchEnabled(): Boolean {
        // Uses the same plugin and work-mode gate as isSafeUploadEnabled, but keyed on the
        // reminder switch.
        return safeReminderSwitch == 1 && !PluginStatus.isEnabled() && (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode())
    }

    fun isSafeUploadEnabled(): Boolean {
        // 插件开启时，停止安全功能
        return safeUploadDataSwitch == 1 && !PluginStatus.isEnabled() && (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode())
    }

    fun logUploadConfig() {
        DevUtil.d(TAG, "SafeUploadDataConfig(safeUploadDataSwitch=$safeUploadDataSwitch, safeUploadDataCollectGap=$safeUploadDataCollectGap, safeUploadDataCount=$safeUploadDataCount, safeUploadDataLocationGap=$safeUploadDataLocationGap, safeSensorSwitch=$safeSensorSwitch, safeSensorCollectGap=$safeSensorCollectGap)")
    }

    fun logScreenTouchConfig() {
        DevUtil.d(TAG, "SafeUploadDataConfig(safeScreenTouchUserLastDigit='$safeScreenTouchUserLastDigit', safeMonitorGlobalScreenTouchSwitch=$safeMonitorGlobalScreenTouchSwitch, safeReminderSwitch=$safeReminderSwitch)")
    }

    fun fetchSafeUploadConfig() {
        // While the plugin is enabled, fields keep their previous values; the enabled checks
        // already return false in that state.
        if (PluginStatus.isEnabled()) {
            return
        }
        try {
            RemoteConfig.getString("a_dada_safe_upload").let {
                // This return leaves the whole function, not just the lambda, so the previous
                // values stay.
                if (it.isEmpty()) {
                    return
                }
                val config = JsonUtil.toJsonObj(it)
                DevUtil.d(TAG, "SafeUploadConfig=$it")
                // A null parse result leaves every field unchanged.
                config?.run {
                    safeUploadDataSwitch = getIntValue("safe_upload_data_switch")
                    safeUploadDataCollectGap = getLongValue("safe_upload_data_collect_gap")
                    safeUploadDataCount = getIntValue("safe_upload_data_count")
                    safeUploadDataLocationGap = getLongValue("safe_upload_data_location_gap")
                    safeSensorSwitch = getIntValue("safe_sensor_switch")
                    safeSensorCollectGap = getLongValue("safe_sensor_collect_gap")
                    logUploadConfig()
                }
            }
        } catch (e: Throwable) {
            // Any parsing error turns uploads off, which also disables sensors through
            // isSafeSensorEnabled, while the other fields keep their values.
            safeUploadDataSwitch = 0
            DevUtil.d(TAG, "SafeUploadConfig json convert error")
        }
    }

    fun fetchVoiceSwitchConfig() {
        if (PluginStatus.isEnabled()) {
            return
        }
        try {
            RemoteConfig.getString("a_dada_safe_voice_switch").let {
                if (it.isEmpty()) {
                    return
                }
                val config = JsonUtil.toJsonObj(it)
                DevUtil.d(TAG, "VOICE_SWITCH_CONFIG=$it")
                config?.run {
                    safeReminderSwitch = getIntValue("safe_reminder_switch")
                    safeMonitorGlobalScreenTouchSwitch = getIntValue("safe_monitor_global_screen_touch_switch")
                    safeScreenTouchUserLastDigit = getString("safe_screen_touch_user_last_digit")
                    // The hit value is computed after the three fields are updated, so it reflects
                    // the new config together with the current plugin state, work mode, user id
                    // and force-close flag.
                    AppLogSender.sendLogNew(1106335, EventParams.of("status", "1").put("hit", shouldMonitorScreenTouch()).params)
                    logScreenTouchConfig()
                }
            }
        } catch (e: Throwable) {
            // On error both switches drop to 0, so shouldMonitorScreenTouch returns false, while
            // the digit string keeps its previous value and a failure event with hit false is
            // sent.
            safeReminderSwitch = 0
            safeMonitorGlobalScreenTouchSwitch = 0
            AppLogSender.sendLogNew(1106335, EventParams.of("status", "0").put("hit", false).params)
            DevUtil.d(TAG, "VOICE_SWITCH_CONFIG json convert error")
        }
    }
}
