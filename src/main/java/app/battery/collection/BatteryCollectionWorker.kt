/*
 * Samples the device battery level and charging and screen state on a repeating timer and stores
 * each sample in a local database. startWork checks a remote switch, disposes any running timer,
 * then starts an interval on the IO scheduler that fires at once and then every sampleIntervalMs.
 * Each tick opens the database handle and calls collectBatteryInfo, which queues the save on a
 * task executor and records lastCollectTime. isRecentlyCollected compares the clock against that
 * timestamp, and onOffWork stops the timer and resets it.
 */
package app.battery.collection

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import app.net.subscriber.RxHelper
import app.executor.TaskExecutor
import app.util3.AppContextHolder
import app.util3.AppStateUtil
import app.util3.RemoteConfig
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.battery.BatterySummaryDBData
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.lidroid.xutils.DbUtils
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class BatteryCollectionWorker {

    private var disposable: Disposable? = null
    /**
     * Read once at construction from remote config, defaulting to 300000 ms (five minutes), so a
     * later config change only affects a new instance.
     */
    private val sampleIntervalMs: Int
    private var dbUtils: DbUtils? = null

    init {
        val defaultInterval = 1000 * 60 * 5
        sampleIntervalMs =
            RemoteConfig.getInt("a_battery_collection_interval", defaultInterval)
    }

    fun startWork() {
        log("startWork")
        val isCollectionBattery =
            RemoteConfig.getInt("a_is_collection_battery", 1)
        // Any value other than 1 turns collection off, and a timer that is already running is left
        // untouched in that case.
        if (isCollectionBattery != 1) {
            return
        }
        // Disposing first keeps a repeated startWork call from running two timers at once.
        if (null != disposable && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }

        // An initial delay of 0 takes the first sample immediately, and onBackpressureDrop
        // discards ticks that arrive while the IO thread is still busy with an earlier one.
        disposable = Flowable.interval(0L, sampleIntervalMs.toLong(), TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .observeOn(RxHelper.getIoScheduler())
            .doOnNext {
                // Runs before the subscriber on every tick, so dbUtils is set by the time
                // collectBatteryInfo queues its save.
                dbUtils = DbUtils.create(DadaApplication.getInstance(), "BatteryCollection.db")
            }
            .subscribe {
                log("bcDisposable interval $sampleIntervalMs")
                collectBatteryInfo()
            }
    }


    private fun collectBatteryInfo() {
        val ifilter = IntentFilter()
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        val appContextHolder = AppContextHolder
        // Registering a null receiver for the sticky battery broadcast returns the last broadcast
        // intent without subscribing to later ones.
        val batteryStatus: Intent? = appContextHolder.context.registerReceiver(null, ifilter)
        var level = -1
        if (null != batteryStatus) {
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        }
        // Fallback for a missing sticky intent or a missing level extra: on API 21 and above the
        // capacity property gives the percentage directly.
        if (level == -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val bm = appContextHolder.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        }
        // Stays -1 when no sticky intent was returned.
        val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val curTime = System.currentTimeMillis()
        val isCharging = AppStateUtil.isCharging(appContextHolder.context)
        val isScreenOn = PhoneInfo.isScreenOn
        val isBackground = PhoneInfo.isForeGround
        val isFullCharged =
            listOf(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_STATUS_FULL)
                .contains(status)
        val batteryDBData = BatterySummaryDBData(
            level,
            curTime,
            isCharging,
            isScreenOn,
            isBackground,
            isFullCharged,
            Transporter.getUserId().toString()
        )

        // The save runs off the IO thread, and a failure is only printed, so that sample is lost
        // while the timer keeps running.
        TaskExecutor.getExecutor().execute {
            try {
                dbUtils?.save(batteryDBData)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Set when the save is queued, not when it completes.
        lastCollectTime = System.currentTimeMillis()
        log(batteryDBData.toString())
    }

    private var lastCollectTime = 0L

    fun isRecentlyCollected(): Boolean {
        // Example: with the default 300000 ms interval this stays true for 600000 ms after the
        // last sample, and it is false right after cancelDisposable resets the timestamp to 0.
        return System.currentTimeMillis() - lastCollectTime < (sampleIntervalMs * 2)
    }

    fun onOffWork() {
        log("getOffWork")
        cancelDisposable()
    }

    private fun cancelDisposable() {
        // Resetting first makes isRecentlyCollected report false as soon as collection stops.
        lastCollectTime = 0L
        if (null != disposable) {
            if (!disposable!!.isDisposed) {
                disposable!!.dispose()
            }
        }
    }

    private fun log(message: String) {
        DevUtil.e("BatteryCollectionWorker", message)

    }
}
