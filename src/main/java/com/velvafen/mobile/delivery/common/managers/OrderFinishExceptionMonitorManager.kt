/*
 * Counts order-finish errors per order and key, and keeps the counts in shared preferences.
 * getMonitor hands out an ErrorReporter. When the config switch is on and getMonitor runs on the
 * main thread, each error or event reported through it becomes four keys, and these are posted to
 * a background HandlerThread. That thread loads the cached map, updates the counts, sends one log
 * event per counted key and writes the map back as JSON. The thread quits five minutes after the
 * last post, and spMonitorMap is used only inside runnables posted to it.
 */
package com.velvafen.mobile.delivery.common.managers

import android.annotation.SuppressLint
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.config.ConfigKeys
import app.launch.ErrorReporter
import app.util3.EventParams
import app.util3.SharedPrefs
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.pelbeza.commons.tools.DevUtil
import kotlin.jvm.JvmStatic

/**
 * 订单完成error监控
 */
object OrderFinishExceptionMonitorManager {

    @SuppressLint("ShortLifeObjectDetector")
    private var spMonitorMap: LinkedHashMap<String, MutableMap<String, Pair<Int, Long>>>? = null

    @SuppressLint("HandlerDetector")
    private var monitorHandler: Handler? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getMonitor(orderId: String): ErrorReporter {
        // When the switch is off, or the caller is not on the main thread, the returned reporter
        // ignores every call, so callers never need a null check.
        if (!ConfigKeys.isOrderFinishExceptionMonitorOpen()) {
            logDebug("no open order finish exception monitor")
            return object : ErrorReporter {
                override fun reportError(th: Throwable?) {}
                override fun reportEvent(str: String?, str2: String?) {}
            }
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            logDebug("no invoke in main thread")
            return object : ErrorReporter {
                override fun reportError(th: Throwable?) {}
                override fun reportEvent(str: String?, str2: String?) {}
            }
        }
        // The callback runs on whatever thread calls reportError or reportEvent and only posts.
        // Counting and saving happen on the monitor thread, and each post restarts the five-minute
        // release timer.
        return OrderFinishExceptionMonitorInner { keyList ->
            ensureMonitorHandler(5 * 60 * 1000L).post {
                safeInvoke {
                    logDebug("receiver errorKey:$keyList")
                    loadSpMap { map, subscribe ->
                        keyList.forEach {
                            logDebug("load spMap_size:${map.size}")
                            val orderMap = map.getOrPut(orderId) { LinkedHashMap() }
                            trimMap(50, map)
                            val now = System.currentTimeMillis()
                            // A key never seen gives time 0, so the gap is huge and its first
                            // report always passes the filter.
                            val lastRequestTime = orderMap[it.key]?.second ?: 0L
                            var count = orderMap[it.key]?.first ?: 0
                            val gap = now - lastRequestTime
                            count++
                            if (it.needFilter && gap <= 3 * 60 * 1000) return@forEach
                            orderMap[it.key] = Pair(count, now)
                            logDebug("save ${it.key}  count=${orderMap[it.key]} isFilter:${it.needFilter}")
                            reportMonitor(orderId, it.key,count,it.errorMsg)
                        }
                        // The map is saved once, after all keys are handled.
                        subscribe()
                    }
                }
            }
        }
    }


    /**
     * 如果当前没有正在运行的的监控, 则重新启动
     * 每次访问5分钟后关闭监控, 减少资源占用
     */
    private fun ensureMonitorHandler(releaseTime: Long): Handler {
        // Posted runnables carry what=0, so this cancels the pending release and the five minutes
        // start again from now.
        mainHandler.removeMessages(0)
        mainHandler.postDelayed({
            safeInvoke {
                (monitorHandler?.looper?.thread as? HandlerThread)?.quitSafely()
                monitorHandler = null
                logDebug("release monitor handler")
            }
        }, releaseTime)
        if (monitorHandler == null) {
            val monitorThread = HandlerThread("finishOrderMonitorThread")
            monitorThread.start()
            monitorHandler = Handler(monitorThread.looper)
            logDebug("create monitor handler")
        }
        return monitorHandler!!
    }

    /**
     * Removes entries from the front of insertion order until at most size remain; for example, 52
     * orders with size 50 drops the two oldest.
     */
    private fun trimMap(size: Int, map: LinkedHashMap<*, *>) {
        val iterator = map.iterator()
        while (map.size > size && iterator.hasNext()) {
            iterator.next()
            iterator.remove()
        }
    }

    /**
     * The subclass captures the nested generic type so that fastjson can rebuild it.
     */
    private class SpMapTypeReference :
        TypeReference<LinkedHashMap<String, MutableMap<String, Pair<Int, Long>>>>()

    /**
     * Keys with needFilter are held to the three-minute throttle in getMonitor; the others count
     * every report.
     */
    private data class MonitorInfo(val key: String, val needFilter: Boolean, val errorMsg: String)

    private class OrderFinishExceptionMonitorInner(val callback: (List<MonitorInfo>) -> Unit) : ErrorReporter {
        override fun reportError(e: Throwable?) {
            safeInvoke {
                val message = e?.toString() ?: ""
                val exceptionName = e?.javaClass?.simpleName
                // Each error gives a general key and a per-class key, and each has a throttled
                // _filter twin. A null throwable gives an empty message, and the class part of the
                // key becomes the text null.
                val info1 = MonitorInfo("exception", false, message)
                val info2 = MonitorInfo("exception_$exceptionName", false, message)

                val info3 = MonitorInfo("exception_filter", true, message)
                val info4 = MonitorInfo("exception_${exceptionName}_filter", true, message)
                callback(arrayListOf(info1, info2, info3, info4))
            }
        }

        override fun reportEvent(errorCode: String?, errorMsg: String?) {
            safeInvoke {
                val message = errorMsg ?: ""
                val info1 = MonitorInfo("business", false, message)
                // A null errorCode also appears as the text null in the key.
                val info2 = MonitorInfo("business_$errorCode", false, message)
                val info3 = MonitorInfo("business_filter", true, message)
                val info4 = MonitorInfo("business_${errorCode}_filter", true, message)
                callback(arrayListOf(info1, info2, info3, info4))
            }
        }
    }

    private fun loadSpMap(onLoad: (LinkedHashMap<String, MutableMap<String, Pair<Int, Long>>>, onSubscribe: () -> Unit) -> Unit) {
        // Preferences are read once per process, and later calls reuse the cached map.
        if (spMonitorMap == null) {
            @SuppressLint("LongLogTag")
            val oroginalValue =
                SharedPrefs.getAppConfigInstance().getString(SP_KEY_ORDER_FINISH_EXCEPTION)
            // Malformed JSON leaves the map null, so the check below starts an empty map instead
            // of failing.
            runCatching {
                spMonitorMap = if (oroginalValue.isNullOrEmpty()) {
                    LinkedHashMap()
                } else {
                    JSON.parseObject(
                        oroginalValue,
                        SpMapTypeReference()
                    )
                }
            }
        }
        if (spMonitorMap == null) {
            spMonitorMap = LinkedHashMap()
        }
        onLoad.invoke(spMonitorMap!!) {
            // Write failures are swallowed; the in-memory map keeps the counts.
            runCatching {
                val json = JSON.toJSONString(spMonitorMap)
                SharedPrefs.getAppConfigInstance()
                    .putString(SP_KEY_ORDER_FINISH_EXCEPTION, json)
            }
        }
    }

    private fun logDebug(message: String) {
        DevUtil.d(TAG, message)
    }

    private fun safeInvoke(invoke: () -> Unit) {
        try {
            invoke.invoke()
        } catch (e: Exception) {
            logDebug(e.toString())
            AppLogSender.sendLogNew(
                1202059,
                "OrderFinishException:" + e
            )
        }
    }


    private fun reportMonitor(
        orderId: String,
        key: String,
        count: Int,
        msg: String
    ) {
        // Sends one event per counted key, carrying the running count for this order and key.
        AppLogSender.sendLogNew(
            1202105,
            EventParams.create()
                .put("count", count)
                .put("orderId", orderId)
                .put("key", key)
                .put("msg", msg).params
        )
    }

    private const val TAG = "OrderFinishException"

    private const val SP_KEY_ORDER_FINISH_EXCEPTION = "sp_key_order_finish_exception"
}
