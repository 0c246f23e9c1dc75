package app.safety.config

import android.annotation.SuppressLint
import app.executor.TaskExecutor
import app.pagename.MonitorLogger
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * Every entry point first requires the read switch, a recorded first finished order, and three
 * days since that order.
 */
object AppSignChecker {

    @JvmField
    var threeDaysPassed = false
    private var lastSyncTime: Long = 0
    private var lastUploadTime: Long = 0
    
    @JvmField
    var firstFinishedOrderTime: Long = SharedPrefs.factory.getDefaultInstance().getLong("key_first_finished_order_time", 0)

    @SuppressLint("CheckResult")
    fun uploadAllAppsSignIfDue() {
        val isNeededInterval = isUploadAllowed()
        if (!isNeededInterval) return
        
        // In-memory throttle allowing one attempt per 60 s in this process. It is checked before
        // prefs are read.
        if ((System.currentTimeMillis() - lastUploadTime) <= 60000) return
        
        lastUploadTime = System.currentTimeMillis()
        // Shadows the field. This is the persisted time of the last upload, written by
        // recordAndUploadSignResult.
        val lastUploadTime = SharedPrefs.factory.getDefaultInstance().getLong("all_app_sign_upload_time", 0)
        val currentTime = System.currentTimeMillis()
        // Upload period is configured in hours
        val period = RemoteConfig.accessor.getInt("a_upload_app_sign_period", 0)
        // Example: period 24 gives 24 × 3,600,000 = 86,400,000 ms. A period of 0 or less disables
        // uploads. The Long literal keeps the product from overflowing Int.
        val isNeedUpload = period > 0 && (currentTime - lastUploadTime) >= period * 3_600_000L
        
        DevUtil.d("checkAndUploadAllAppsSign", "isNeedUpload=$isNeedUpload")
        
        if (isNeedUpload) {
            // Signatures are collected on the io scheduler, and the result is recorded on the main
            // thread.
            Observable.create(SignCollector)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SignConsumer)
        }
    }

    fun refreshAppListIfDue() {
        val isNeededInterval = isUploadAllowed()
        if (!isNeededInterval) return
        
        try {
            // The first call only seeds the timestamp. The sync runs on a later call made more
            // than 60 s afterwards.
            if (lastSyncTime == 0L) {
                lastSyncTime = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - lastSyncTime > 60000) {
                lastSyncTime = System.currentTimeMillis()
                TaskExecutor.getInstance().execute(SignListSyncTask)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isUploadAllowed(): Boolean {
        val readPermEnabled = isInstalledPackagesReadEnabled()
        if (readPermEnabled && firstFinishedOrderTime != 0L) {
            // Once true, the value is cached and never recomputed. 259,200,000 = 3 × 86,400,000
            // ms.
            if (!threeDaysPassed) {
                // Three days since the first finished order
                threeDaysPassed = (System.currentTimeMillis() - firstFinishedOrderTime) >= 259200000L
            }
            return threeDaysPassed
        }
        return false
    }

    private fun isInstalledPackagesReadEnabled(): Boolean {
        // Defaults to 1, so reading is enabled when the key is absent.
        val switch = RemoteConfig.accessor.getInt("a_read_installed_packages_switch", 1)
        return switch == 1
    }

    fun markFirstFinishedOrder() {
        // Only the first finished order is kept; the value is persisted and later calls are
        // no-ops.
        if (firstFinishedOrderTime > 0) return
        
        firstFinishedOrderTime = System.currentTimeMillis()
        SharedPrefs.factory.getDefaultInstance().putLong4("key_first_finished_order_time", firstFinishedOrderTime)
    }

    fun uploadAppListAsync(tag: String?) {
        val isNeededInterval = isUploadAllowed()
        if (!isNeededInterval) return
        // A new single-thread executor is created on every call.
        Executors.newSingleThreadExecutor().execute(SignLogTask(tag))
    }
    
    fun recordAndUploadSignResult(result: String?) {
        // The time is stored even when the result is empty, so the next upload waits a full
        // period.
        SharedPrefs.factory.getDefaultInstance().putLong4("all_app_sign_upload_time", System.currentTimeMillis())
        MonitorLogger.postMonitorJson("dada_app_safe", "", result)
    }
}
