package app.safety.config

import app.conflict.dialog.ConflictAppChecker
import app.util3.AppContextHolder
import app.util3.DeviceUtils
import app.util3.JsonUtil2
import app.util3.SharedPrefs
import com.velvafen.basic.module.applog.v3.AppLogSender

class SignLogTask(private val tag: String?) : Runnable {
    override fun run() {
        val packages = DeviceUtils.getUserAppPackageNames(AppContextHolder.holder.requireContext())
        val sharedPrefs = SharedPrefs.factory
        // Both default to 0, so the first run logs. The elapsed time since 0 always exceeds six
        // hours.
        val savedSize = sharedPrefs.getDefaultInstance().getInt("app_size", 0)
        val savedTime = sharedPrefs.getDefaultInstance().getLong("send_time", 0L)
        
        // Log again when the package count changed or six hours have passed
        if (packages.size != savedSize || System.currentTimeMillis() - savedTime > 21_600_000L) {
            AppLogSender.setRealTimeLog(tag, JsonUtil2.toJson(packages))
            sharedPrefs.getDefaultInstance().putInt3("app_size", packages.size)
            sharedPrefs.getDefaultInstance().putLong4("send_time", System.currentTimeMillis())
        }
        
        // Runs on every call, whether or not the package list was logged.
        ConflictAppChecker.checkConflictingApps(packages)
    }
}
