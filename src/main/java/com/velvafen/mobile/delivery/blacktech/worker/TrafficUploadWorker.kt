/*
 * Tracks this app's own network traffic per calendar day and sends the previous day's usage as an
 * app log event. startWork runs TrafficUploadConsumer on a repeating timer; updateTodayTraffic
 * fills currentRecord from the per-uid counters and must run before uploadLastDayTraffic, which
 * compares it with the stored record. The state is saved as JSON under one preferences key: base
 * holds the counters at the start of the day, and rebootBase holds the totals carried over after a
 * counter drop.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import android.annotation.SuppressLint
import android.net.TrafficStats
import android.os.Process
import android.text.TextUtils
import androidx.annotation.Keep
import com.velvafen.basic.module.applog.v3.AppLogSender
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import com.pelbeza.commons.tools.DevUtil
import app.util3.SharedPrefs
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

@Keep
class TrafficUploadWorker {
    internal val TAG = "TrafficUploadWorker"
    internal val SP_KEY = "traffic"
    private val CONFIG_KEY = "a_traffic_upload_interval"
    val currentRecord = TrafficDataBiz()
    /**
     * Dates in this format are compared as plain strings to detect a new day.
     */
    var dateFormat = SimpleDateFormat("yyyyMMdd")
    private var disposable: Disposable? = null

    @SuppressLint("CheckResult")
    fun startWork() {
        // An interval of 0, which is also the default, turns the upload cycle off.
        val interval = RemoteConfig.getInt(CONFIG_KEY, 0)
        if (interval == 0) return

        // A new subscription is made only when none is live, so repeated calls do not stack
        // timers; the first tick fires at once.
        if (disposable == null || disposable?.isDisposed == true)
            disposable = Observable.interval(0, interval.toLong(), TimeUnit.SECONDS).subscribe(TrafficUploadConsumer(this))
    }

    internal fun updateTodayTraffic() {
        // Clearing first keeps links from the previous tick out; uploadLastDayTraffic attaches
        // them again.
        currentRecord.clear()
        // Values are cumulative and stored in whole KB, so 5000 bytes becomes 4.
        currentRecord.received = TrafficStats.getUidRxBytes(Process.myUid()) / 1024
        currentRecord.transmitted = TrafficStats.getUidTxBytes(Process.myUid()) / 1024
        currentRecord.total = currentRecord.received + currentRecord.transmitted
        currentRecord.date = dateFormat.format(Date())
    }

    internal fun uploadLastDayTraffic(lastRecord: TrafficDataBiz) {
        // Since && binds tighter than ||, this runs on a counter drop, or on a date match when a
        // drop offset is already stored.
        if (currentRecord.total < lastRecord.total || TextUtils.equals(lastRecord.date, currentRecord.date)
            && lastRecord.rebootBase != null
        ) {
            // The day changed across a counter drop, so the stored base no longer matches the
            // current counters; the stored record is logged after subtracting its stored base.
            if (!TextUtils.equals(lastRecord.date, currentRecord.date)) {
                // The stored record is erased here, so the next tick finds no base.
                resetTraffic()
                if (lastRecord.base == null) {
                    DevUtil.e(TAG, "程序出错了，昨天数据为空")
                    return
                }
                lastRecord.received -= lastRecord.base!!.received
                lastRecord.transmitted -= lastRecord.base!!.transmitted
                lastRecord.total -= lastRecord.base!!.total
                lastRecord.base = null
                lastRecord.rebootBase = null
                lastRecord.rebootFlag = null

                DevUtil.d(TAG, "上报一次-重启")
                AppLogSender.sendLogNew(1202010, JsonUtil2.toJson(lastRecord))
                return
            }
            // On a new drop the stored totals become the offset: stored 500 KB plus a fresh
            // reading of 20 KB gives 520 KB. An offset that is already flagged is carried forward
            // instead, so it is not added twice.
            if (currentRecord.total < lastRecord.total && (lastRecord.rebootBase == null || true != lastRecord.rebootBase!!.rebootFlag)) {
                currentRecord.rebootBase = lastRecord.clone()
                currentRecord.rebootBase?.base = null
                currentRecord.rebootBase?.rebootBase = null
                currentRecord.rebootBase?.rebootFlag = true
            } else {
                currentRecord.rebootBase = lastRecord.rebootBase
            }
            currentRecord.transmitted += currentRecord.rebootBase?.transmitted ?: 0
            currentRecord.received += currentRecord.rebootBase?.received ?: 0
            currentRecord.total += currentRecord.rebootBase?.total ?: 0
        }
        if (!TextUtils.equals(lastRecord.date, currentRecord.date)) {
            if (lastRecord.base == null) {
                DevUtil.e(TAG, "程序出错了，昨天数据为空")
                return
            }
            // The day's usage is current minus base: a base of 100 KB and a current total of 900
            // KB sends 800 KB.
            lastRecord.received = currentRecord.received - lastRecord.base!!.received
            lastRecord.transmitted = currentRecord.transmitted - lastRecord.base!!.transmitted
            lastRecord.total = currentRecord.total - lastRecord.base!!.total
            lastRecord.base = null
            lastRecord.rebootBase = null
            lastRecord.rebootFlag = null

            DevUtil.d(TAG, "上报一次-未重启")
            AppLogSender.sendLogNew(1202010, JsonUtil2.toJson(lastRecord))

            currentRecord.rebootBase = null
            // The current counters become the new day's base, without a nested base.
            currentRecord.base = currentRecord.clone()
            currentRecord.base?.base = null
            writeData()
        } else {
            // On the same day the existing base is carried forward, so later ticks still measure
            // from the start of the day.
            currentRecord.base = lastRecord.base
            currentRecord.base?.base = null
            writeData()
        }
    }


    private fun resetTraffic() {
        SharedPrefs.getInstance().putString(SP_KEY, "")
    }

    internal fun writeData() {
        DevUtil.d(TAG, "writeData:" + JsonUtil2.toJson(currentRecord))
        SharedPrefs.getInstance().putString(SP_KEY, JsonUtil2.toJson(currentRecord))
    }

    /**
     * Returns the raw stored JSON, or whatever SharedPrefs gives for a missing key.
     */
    fun dump(): String? {
        return SharedPrefs.getInstance().getString(SP_KEY)
    }


    @Keep
    class TrafficDataBiz : Cloneable {
        var date = ""
        var received: Long = 0
        var transmitted: Long = 0
        var total: Long = 0
        var base: TrafficDataBiz? = null
        var rebootFlag: Boolean? = false
        var rebootBase: TrafficDataBiz? = null

        fun clear() {
            received = 0
            transmitted = 0
            total = 0
            base = null
            rebootBase = null
            date = ""
        }

        /**
         * Only date and the counters are copied; rebootBase stays null and rebootFlag keeps its
         * default of false.
         */
        public override fun clone(): TrafficDataBiz {
            val temp = TrafficDataBiz()
            temp.date = date
            temp.received = received
            temp.transmitted = transmitted
            temp.total = total
            temp.base = null
            return temp
        }
    }
}
