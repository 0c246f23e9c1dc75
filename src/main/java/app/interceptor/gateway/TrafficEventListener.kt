/*
 * Counts the header and body bytes of each OkHttp call through a per-call event listener, and adds
 * them to running totals that all calls share. Header events reset a listener's byte counters and
 * body events add to them; callEnd then passes the result to logTraffic. The totals live in
 * Timestamps.startTime (request) and Timestamps.endTime (response), and the listener of every 30th
 * call moves them into the persisted count. flushDailyTraffic turns that count into kilobytes,
 * reports it and zeroes it.
 */
package app.interceptor.gateway

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import app.util3.AppContextHolder
import app.common.permission.DateUtils2
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import java.util.HashMap
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Request
import okhttp3.Response

class TrafficEventListener(
    private val callId: Long,
    private var requestBytes: Long,
    private var responseBytes: Long,
    var url: String
) : EventListener() {

    companion object {
        @JvmField
        val factory: Factory = object : Factory {
            // Ids start at 1 and are shared by every call created through this factory, so callId
            // % 30 is 0 for ids 30, 60, 90 and so on.
            private val nextCallId = AtomicLong(1L)

            override fun create(call: Call): EventListener {
                // Byte counters start at 0, and url stays empty until requestHeadersEnd fills it.
                return TrafficEventListener(nextCallId.getAndIncrement(), 0, 0, "")
            }
        }

        @JvmStatic
        fun isEnabled(): Boolean {
            return SharedPrefs.getAppConfig().getBoolean("key_app_traffic_open", false)
        }

        @JvmStatic
        fun flushDailyTraffic() {
            // Only this daily report checks the switch; per-call accumulation in callEnd runs
            // regardless.
            if (!isEnabled()) return
            val sp = SharedPrefs.getAppConfig()
            val lastDay = sp.getLong("key_app_traffic_last_time", 0)
            // A stored 0 means no period has started, so the first run only records the start
            // time.
            if (lastDay == 0L) {
                sp.putLong("key_app_traffic_last_time", System.currentTimeMillis())
                return
            }
            if (!DateUtils2.isToday(lastDay)) {
                val now = System.currentTimeMillis()
                val day = DateUtils2.divideInterval(now, lastDay, 86400000)
                sp.putLong("key_app_traffic_last_time", now)
                // Integer division truncates: a count of 3,072,000 bytes gives 3000 KB, and with
                // day = 3 the reported value becomes 1000.
                var totalKb = sp.getLong("key_app_traffic_count", 0) / 1024
                // 间隔两天及以上时按天取平均值
                totalKb = if (day >= 2) totalKb / day else totalKb
                val params = EventParams.of("type", "dataFlow")
                    .put("value", totalKb)
                    .getParams()
                val map: HashMap<String, String> = HashMap()
                map["value"] = totalKb.toString() + ""
                AppLogSender.sendTrafficLog(1206666, params, map)
                sp.putLong("key_app_traffic_count", 0)
            }
        }

        @JvmStatic
        fun refreshOpenState() {
            SharedPrefs.getAppConfig().putBoolean(
                "key_app_traffic_open",
                RemoteConfig.getInt("a_app_traffic_open", 0) == 1
            )
        }
    }

    @Synchronized
    private fun flushTotals() {
        val sp = SharedPrefs.getAppConfig()
        val toAdd = sp.getLong("key_app_traffic_count", 0) +
                Timestamps.startTime +
                Timestamps.endTime
        sp.putLong("key_app_traffic_count", toAdd)
        Timestamps.startTime = 0L
        Timestamps.endTime = 0L
        DevUtil.d("TrafficEventListener", toAdd)
    }

    override fun callEnd(call: Call) {
        super.callEnd(call)
        if (requestBytes > 0 || responseBytes > 0) {
            logTraffic("callEnd$requestBytes++++$responseBytes++++$url")
            // 200 * 1024 = 204800 bytes; in debug builds, a call above that in either direction
            // logs an error and posts a toast with a 3000 ms delay.
            if (DevUtil.isDebug() && (requestBytes > 200 * 1024 || responseBytes > 200 * 1024)) {
                AppContextHolder.getHandler().postDelayed({
                    DDToast.showMessage("Http 请求数据量过大！$url")
                }, 3000L)
                DevUtil.e("TrafficEventListener", "Http 请求数据量过大！$url")
            }
        }
    }

    @Synchronized
    private fun logTraffic(msg: String) {
        // @Synchronized locks only this call's listener; this class-level lock is what serializes
        // updates to the Timestamps totals shared by concurrent calls.
        synchronized(TrafficEventListener::class.java) {
            Timestamps.startTime += requestBytes
            Timestamps.endTime += responseBytes
        }
        if (DevUtil.isDebug()) {
            System.out.printf("%08d %s%n", callId, msg)
        }
        reportDetail()
        // Other calls' bytes wait in Timestamps until a listener with an id that is a multiple of
        // 30 ends with a nonzero count.
        if (callId % 30L == 0L) {
            synchronized(TrafficEventListener::class.java) {
                flushTotals()
            }
        }
    }

    @Synchronized
    private fun reportDetail() {
        // The detail switch is read from remote config on every call, separately from
        // key_app_traffic_open; URLs that contain any of the four log-collector prefixes are never
        // reported.
        if (RemoteConfig.getInt("a_app_traffic_open_detail", 0) == 1 &&
            !url.contains("https://log.collector.example/") &&
            !url.contains("http://log.ndev.collector.example/") &&
            !url.contains("http://log.qa.collector.example/") &&
            !url.contains("http://log.uat.collector.example/")
        ) {
            AppLogSender.sendLogNew(
                1102014,
                EventParams.of("requestTraffic", requestBytes)
                    .put("responseTraffic", responseBytes)
                    .put("url", url)
                    .getParams()
            )
        }
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        requestBytes += byteCount
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        val headers = request.headers()
        // Assignment resets the counter to this header size, so any earlier value held by this
        // listener is dropped.
        requestBytes = headers.byteCount()
        url = request.url().toString()
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        responseBytes += byteCount
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        val headers = response.headers()
        responseBytes = headers.byteCount()
    }
}
