/*
 * Detects when the device's wall clock has been moved backwards, using two checks. One is a
 * repeating tick that compares each reading with the previous one; the other is a single
 * comparison against a time emitted by an NTP sync. Either check sets an in-memory flag and stores
 * a persistent flag, so a later launch starts out already flagged. The last tick time is also
 * stored, so the backwards check still works across restarts. All entry points are gated by plugin
 * status and a remote switch that is read once when the object is first used.
 */
package com.velvafen.mobile.delivery.common.managers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.dialog.callback2.BaseDialogHelper
import app.launch.InitTask
import app.launch.NtpTimeManager
import app.plugin2.PluginStatus
import app.util3.AppStateUtil
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.abs

object SystemTimeCheckManager {

    /**
     * Tick period in ms (default 3000).
     */
    private val monitorIntervalTime: Long
    /**
     * Threshold in ms (default 120000, i.e. 2 minutes), used both for backward jumps between ticks
     * and for how far the system clock trails NTP.
     */
    private val monitorTimeWindow: Long
    /**
     * Only the value 1 enables monitoring; the default 0 leaves every public entry point a no-op.
     */
    private val monitorSwitch: Int

    private val mainHandler = Handler(Looper.getMainLooper())

    @SuppressLint("CheckResult")
    fun startNtpMonitor() {
        if (PluginStatus.isEnabled()) return
        if (monitorSwitch != 1) return
        if (RemoteConfig.Companion.getInt("a_ntp_time_modify_monitor_switch", 1) != 1) return
        if (ntpSyncStarted) return
        ntpSyncStarted = true
        NtpTimeManager.getInstance().scheduleSync()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NtpTimeCheckConsumer(), NtpSyncErrorConsumer())
    }

    /**
     * Once the stored tick time is removed, the next startMonitorTimer seeds from the current
     * clock.
     */
    fun clearSystemTimeRecords() {
        if (PluginStatus.isEnabled()) return
        if (monitorSwitch != 1) return
        SharedPrefs.AppConfigInstance.getInstance().remove("key_last_system_time_no_net_work_finish_user")
        SharedPrefs.AppConfigInstance.getInstance().remove("key_last_system_time_user_modify_time")
    }

    @Volatile private var systemTimeModified = false

    fun hasUserModifyTimeRecord(): Boolean {
        return SharedPrefs.AppConfigInstance.getInstance().getBoolean("key_last_system_time_user_modify_time", false)
    }

    /**
     * Runs on first access to the object, so the config values stay fixed for the life of the
     * process.
     */
    init {
        val config = RemoteConfig.Companion
        monitorIntervalTime = config.getLong("a_system_time_modify_monitor_interval_time", 3000L)
        monitorTimeWindow = config.getLong("a_system_time_modify_monitor_time", 2 * 60 * 1000L)
        monitorSwitch = config.getInt("a_system_time_modify_monitor_switch", 0)
    }

    @Volatile private var initialized = false

    @Volatile private var ntpSyncStarted = false

    fun initMonitor(context: Context) {
        // runCatching is inline, so each return below leaves initMonitor itself; initialized is
        // set before any work, so repeat calls do nothing.
        runCatching {
            if (PluginStatus.isEnabled()) return
            if (monitorSwitch != 1) return
            if (initialized) return
            initialized = true
            if (hasUserModifyTimeRecord()) systemTimeModified = true
            // The empty callback means a detection on this path only flags, stores and logs.
            startMonitorTimer { }
            if (!AppStateUtil.isNetworkAvailable(context)) return
            startNtpMonitor()
        }
    }

    fun isSystemTimeModified(): Boolean = systemTimeModified

    private var monitorDisposable: Disposable? = null

    /**
     * Returns -1 when nothing has been stored.
     */
    fun getLastNoNetworkFinishTime(): Long {
        return SharedPrefs.AppConfigInstance.getInstance().getLong("key_last_system_time_no_net_work_finish_user", -1L)
    }

    fun startMonitorTimer(function: () -> Unit) {
        // Disposing first keeps only one interval running. Seeding from the stored time catches a
        // clock set back while the app was closed: stored 10:00, clock now 9:50, and the first
        // tick sees -600000, which is flagged.
        disposeMonitor()
        val mLastSystemTime = getLastNoNetworkFinishTime()
        lastSystemTime = if (mLastSystemTime <= 0) System.currentTimeMillis() else mLastSystemTime
        monitorDisposable = Observable.interval(monitorIntervalTime, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MonitorTickConsumer(function), MonitorErrorConsumer())
    }

    private var lastSaveElapsedTime: Long? = null

    /**
     * The throttle uses elapsedRealtime, which wall-clock changes do not move. The first call
     * always writes. With 3 s ticks the stored value is refreshed about once a minute, so it can
     * lag behind by up to that much.
     */
    fun saveNoNetworkFinishTime(nowTime: Long, minInterval: Long = 60 * 1000L) {
        lastSaveElapsedTime?.let {
            val currentElapsedRealtime = SystemClock.elapsedRealtime()
            if ((currentElapsedRealtime - it) < minInterval) return
        }
        lastSaveElapsedTime = SystemClock.elapsedRealtime()
        SharedPrefs.AppConfigInstance.getInstance().putLong("key_last_system_time_no_net_work_finish_user", nowTime)
    }

    private fun saveUserModifyTime() {
        SharedPrefs.AppConfigInstance.getInstance().putBoolean("key_last_system_time_user_modify_time", true)
    }

    fun setSystemTimeModified(status: Boolean) {
        systemTimeModified = status
    }

    /**
     * Shown only when a top activity exists; the listener acts only on item index 0.
     */
    fun showSystemTimeModifiedDialog() {
        if (PluginStatus.isEnabled()) return
        if (monitorSwitch != 1) return
        MultiDialogView.getTopActivity()?.let {
            MultiDialogView.Builder(it, MultiDialogView.Style.Alert, 0, "showUserModifySystemTimeDialog")
                .setTitle("离线送达失败")
                .setMessage("请还原系统时间后重新打开APP尝试送达")
                .setCancelText("关闭")
                .setDestructiveButtons("重启APP")
                .setOnDialogItemClickListener(LogoutRestartClickListener(it))
                ?.create()
                ?.show()
        }
    }

    /**
     * Nulling the reference makes repeated calls no-ops.
     */
    fun disposeMonitor() {
        monitorDisposable?.let {
            it.dispose()
            monitorDisposable = null
        }
    }

    /**
     * Wall time of the previous tick; it is overwritten on every tick, including after a small
     * backwards step.
     */
    private var lastSystemTime = System.currentTimeMillis()

    private class MonitorTickConsumer(private val function: () -> Unit) : Consumer<Long> {
        // Forward jumps pass silently. Example: last 12:00:00, now 11:57:00 gives diff -180000;
        // its absolute value is above 120000, so the clock is flagged and the interval is stopped.
        // A 1-minute step back is ignored but still becomes the new baseline.
        override fun accept(atTick: Long) {
            val nowTime = System.currentTimeMillis()
            val diffTime = nowTime - lastSystemTime
            //大于0是调快系统时间，不做处理
            //小于0是调慢系统时间
            if (diffTime < 0) {
                if (abs(diffTime) > monitorTimeWindow) {
                    setSystemTimeModified(true)
                    saveUserModifyTime()
                    AppLogSender.setAccumulateLog("1006691", EventParams.factory.of("diff", abs(diffTime)).getParams())
                    DevUtil.d("SystemTimeCheckManager", "System time modified: time set backwards by more than 2 minutes! diff=$diffTime")
                    disposeMonitor()
                    function()
                }
            }
            // Still runs on the tick that disposed the monitor, so the new time is stored.
            lastSystemTime = nowTime
            saveNoNetworkFinishTime(nowTime)
        }
    }

    private class MonitorErrorConsumer : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            // In Rx, an error ends the interval, and nothing here restarts it.
            DevUtil.d("SystemTimeCheckManager", "SystemTimeMonitorRx2 error", it)
        }
    }

    //比较NTP时间与系统时间
    private class NtpTimeCheckConsumer : Consumer<Long> {

        override fun accept(t: Long) {
            try {
                // A positive diff means the system clock is behind the emitted time. Example:
                // emitted 1,000,300,000 against now 1,000,000,000 gives diff 300000, which is over
                // the 120000 window.
                val diff = t - System.currentTimeMillis()
                // 系统时间比NTP时间慢超过阈值，视为调慢了系统时间
                if (diff > monitorTimeWindow && !isSystemTimeModified()) {
                    AppLogSender.setAccumulateLog("1006690", EventParams.factory.of("diff", diff).getParams())
                    DevUtil.d("SystemTimeCheckManager", "System time modified: System time is less than NTP time, more than 2 minutes difference")
                    setSystemTimeModified(true)
                    saveUserModifyTime()
                }
                // Reported in either direction, whether or not the clock was flagged.
                if (abs(diff) > 30 * 1000) { //时间差超过30秒时上报
                    AppLogSender.setAccumulateLog("1006699", EventParams.factory.of("diff", diff).getParams())
                }
                DevUtil.d("SystemTimeCheckManager", "NTP ready = $t +++++ ${System.currentTimeMillis()}")
            } catch (e: Throwable) {
                // Clearing the guard lets startNtpMonitor run again.
                ntpSyncStarted = false
                DevUtil.d("SystemTimeCheckManager", "checkNtpTime accept callback error", e)
            }
        }
    }

    private class NtpSyncErrorConsumer : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            ntpSyncStarted = false
            DevUtil.d("SystemTimeCheckManager", "NTP sync failed", it)
        }
    }

    private class LogoutRestartClickListener(private val activity: Activity) : BaseDialogHelper() {
        override fun onDialogItemClick(title: Any, index: Int) {
            // The order matters: log out and reset config, clear the stored records and the flag,
            // then clear initialized so initMonitor can run again when InitTask runs on the main
            // looper 2 s later.
            if (index == 0) {
                Transporter.logout(activity)
                KnightConfigUtil.Companion.reset()
                clearSystemTimeRecords()
                setSystemTimeModified(false)
                initialized = false
                mainHandler.postDelayed(InitTask.instance, 2000L)
            }
        }
    }
}
