/*
 * Turns WebView console ERROR messages into JS error log events when the H5 error monitor config
 * is on. Each error becomes a truncated record with a fingerprint. After a client's first 100
 * errors, later ones are rate-limited by per-fingerprint and page-wide one-minute windows, and
 * dropped ones are only counted. Counters, windows and timestamps are guarded by one lock.
 * onConsoleMessage registers the client in a static map keyed by its WebView, and the static
 * flush(view) removes that entry and sends one summary of the discard counts.
 */
package com.velvafen.mobile.delivery.common.webview

import android.text.TextUtils
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.config.ConfigKeys
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.pelbeza.commons.tools.DevUtil
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.WeakHashMap

/**
 * H5页面使用的WebChromeClient，统一监控H5页面JS错误上报
 */
open class H5ErrorMonitorWebChromeClient @JvmOverloads constructor(view: WebView? = null) : WebChromeClient() {

    /**
     * Weak, so the client does not keep the WebView alive. It is null when built without a view;
     * then the URL falls back to sourceId and the client is never registered.
     */
    private val webViewRef = WeakReference<WebView?>(view)

    /**
     * Taken by both filterJsError and flushDiscardLog, so the counters and windows are read and
     * reset as a unit.
     */
    private val lock = Any()

    // 累计计数
    private var jsErrorCount = 0
    // 相同指纹丢弃计数，累计值 ，每次调用 flushDiscardLog() 方法，这个值会重置为0
    private var sameFingerprintDiscardCount = 0
    // 当前页面上报总数丢弃计数，累计值 ，每次调用 flushDiscardLog() 方法，这个值会重置为0
    private var pageTotalDiscardCount = 0

    /**
     * Keyed by fingerprint. A window expires one minute after its first report, not after its
     * latest one.
     */
    private val fingerprintWindows = HashMap<String, ReportWindow>()
    /**
     * Times of reports let through by checkDiscard, oldest first; after pruning, its size is the
     * page-wide count for the last minute.
     */
    private val pageReportTimestamps = ArrayDeque<Long>()
    
    // 记录最后一次访问的 URL，用于 flush 时使用
    private var lastUrl: String = ""

    /**
     * Called under the lock. Besides building the record, it updates lastUrl as a side effect.
     */
    private fun buildLogInfo(message: ConsoleMessage): H5JsErrorLogInfo {
        // 完整的日志字段（传给后端）
        val sourceId = truncate(nullToEmpty(message.sourceId()))
        val lineNumber = truncate(message.lineNumber().toString())
        val url = truncate(resolveUrl(message))
        val errorMsg = truncate(nullToEmpty(message.message()))
        
        // 记录最后一次访问的 URL
        lastUrl = url

        // 构建指纹的源数据
        val fingerprintSource = buildString {
            append(sourceId)
            append('\n')
            append(lineNumber)
            append('\n')
            append(url)
            append('\n')
            append(errorMsg)
        }

        return H5JsErrorLogInfo(
            errorMsg = errorMsg,
            sourceId = sourceId,
            lineNumber = lineNumber,
            url = url,
            fingerprint = fingerprint(fingerprintSource)
        )
    }

    /**
     * Open so subclasses can change the upload. It runs outside the lock and sends event 1106445.
     */
    open fun uploadJsError(logInfo: H5JsErrorLogInfo) {
        // 上报给后端的内容，就是下面传参 put 时使用的内容
        val params = EventParams.factory.empty()
            .put("errorMsg", logInfo.errorMsg)
            .put("sourceId", logInfo.sourceId)
            .put("lineNumber", logInfo.lineNumber)
            .put("url", logInfo.url)
            .put("fingerprint", logInfo.fingerprint)
        AppLogSender.sendLogNew(1106445, params.build())
        DevUtil.d("H5ErrorMonitorWebChromeClient", "uploadH5JsErrorLog: ${params.build()}")
    }

    /**
     * 解析URL，供 buildLogInfo 使用
     */
    open fun resolveUrl(message: ConsoleMessage): String {
        // Prefers the WebView's current URL. A null or empty URL, or a missing view, falls back to
        // the message's sourceId.
        val url = webViewRef.get()?.url
        if (!TextUtils.isEmpty(url)) {
            return url ?: ""
        }
        return nullToEmpty(message.sourceId())
    }

    /**
     * Returns null when the error is dropped. jsErrorCount is never reset, so the first 100 errors
     * of this client always pass and never enter the windows; from the 101st on, each one goes
     * through checkDiscard.
     */
    private fun filterJsError(message: ConsoleMessage): H5JsErrorLogInfo? {
        synchronized(lock) {
            val logInfo = buildLogInfo(message)
            // 累计计数，超过 100 条后才进入 checkDiscard 做丢弃检查
            jsErrorCount++
            val discardType = if (jsErrorCount <= 100) null else checkDiscard(logInfo.fingerprint)
            if (discardType != null) {
                countDiscard(discardType)
                return null
            }
            return logInfo
        }
    }

    /**
     * The fingerprint limit is checked before the page limit, and a dropped report is recorded in
     * neither window. Example: the 11th identical error within a minute is SAME_FINGERPRINT even
     * when the page total is under 50.
     */
    private fun checkDiscard(fingerprint: String): DiscardType? {
        val now = System.currentTimeMillis()
        pruneExpired(now)

        val window = fingerprintWindows[fingerprint]
        // `>= 10` lets exactly 10 reports per fingerprint through in each window.
        if (window != null && window.reportCount >= 10) {
            return DiscardType.SAME_FINGERPRINT
        }
        // Allows 50 reports per minute across all fingerprints.
        if (pageReportTimestamps.size >= 50) {
            return DiscardType.PAGE_TOTAL
        }

        if (window == null) {
            fingerprintWindows[fingerprint] = ReportWindow(windowStartTime = now, reportCount = 1)
        } else {
            window.reportCount += 1
        }
        pageReportTimestamps.addLast(now)

        return null
    }

    /**
     * Timestamps are added in time order, so pruning from the head stops at the first unexpired
     * one. The fingerprint map is scanned in full. Example: a window started at 0 is removed at
     * now = 60000, since 60000 >= ONE_MINUTE_MS.
     */
    private fun pruneExpired(now: Long) {
        while (pageReportTimestamps.isNotEmpty()) {
            if (now - pageReportTimestamps.peekFirst() >= ONE_MINUTE_MS) {
                pageReportTimestamps.removeFirst()
            } else {
                break
            }
        }

        val iterator = fingerprintWindows.iterator()
        while (iterator.hasNext()) {
            val window = iterator.next().value
            if (now - window.windowStartTime >= ONE_MINUTE_MS) {
                iterator.remove()
            }
        }
    }

    /**
     * 注册当前WebView到静态管理Map中，供 flush 时汇总上报丢弃日志
     */
    private fun registerWebView() {
        // Without a WebView nothing is registered, so flush can never reach this client's discard
        // counts.
        val currentWebView = webViewRef.get() ?: return
        synchronized(webViewClients) {
            // The first client registered for a view stays until flush removes it.
            if (!webViewClients.containsKey(currentWebView)) {
                webViewClients[currentWebView] = this
            }
        }
    }

    /**
     * 计算字符串的指纹
     * @param source 源字符串
     * @return 指纹字符串，格式：hashCode_firstChar_lastChar_length
     */
    private fun fingerprint(source: String): String {
        // An empty source gives 0 for both chars. Example: "abc" becomes "<hash>_97_99_3".
        val first = source.firstOrNull()?.code ?: 0
        val last = source.lastOrNull()?.code ?: 0
        return source.hashCode().toString() + "_" + first + "_" + last + "_" + source.length
    }

    companion object {
        private const val ONE_MINUTE_MS = 60_000L

        // WebView管理，防止多个WebView的丢弃日志汇总造成干扰
        private val webViewClients = WeakHashMap<WebView, H5ErrorMonitorWebChromeClient>()

        /**
         * flush单个WebView的丢弃日志统计汇总上报
         */
        @JvmStatic
        fun flush(view: WebView?) {
            // The registration is removed even when there are no discards; the next error
            // re-registers the client.
            if (!ConfigKeys.isOpenH5JsErrorMonitor()) {
                return
            }
            if (view == null) {
                return
            }
            try {
                val client = synchronized(webViewClients) {
                    webViewClients.remove(view)
                }
                client?.flushDiscardLog()
            } catch (e: Exception) {
                DevUtil.e("H5ErrorMonitorWebChromeClient", "flush h5 js error discard log failed", e)
            }
        }
    }

    /**
     * 丢弃原因类型
     */
    private enum class DiscardType {
        /**
         * 相同指纹分钟上报超过10次
         */
        SAME_FINGERPRINT,
        
        /**
         * 页面级总上报超过50次
         */
        PAGE_TOTAL
    }

    /**
     * Runs under the lock, inside filterJsError.
     */
    private fun countDiscard(discardType: DiscardType) {
        when (discardType) {
            DiscardType.SAME_FINGERPRINT -> sameFingerprintDiscardCount++
            DiscardType.PAGE_TOTAL -> pageTotalDiscardCount++
        }
    }

    /**
     * Snapshots and resets the counts under the lock, then sends event 1106450 outside it. The URL
     * prefers the WebView's current URL and falls back to the last error's URL.
     */
    private fun flushDiscardLog() {
        if (!ConfigKeys.isOpenH5JsErrorMonitor()) {
            return
        }
        val discardSummary = synchronized(lock) {
            // 只在有丢弃日志时才上报
            if (sameFingerprintDiscardCount <= 0 && pageTotalDiscardCount <= 0) {
                return@synchronized null
            }
            val summary = DiscardSummary(
                sameFingerprintCount = sameFingerprintDiscardCount,
                pageTotalCount = pageTotalDiscardCount,
                url = truncate(webViewRef.get()?.url ?: lastUrl)
            )
            // 重置计数
            sameFingerprintDiscardCount = 0
            pageTotalDiscardCount = 0
            summary
        }
        discardSummary?.let { summary ->
            val params = EventParams.factory.empty()
                .put("url", summary.url)
                .put("sameFingerprintDiscardLogCount", summary.sameFingerprintCount)
                .put("pageTotalDiscardLogCount", summary.pageTotalCount)
                .put("discardLogCount", summary.sameFingerprintCount + summary.pageTotalCount)
            AppLogSender.sendLogNew(1106450, params.build())
            DevUtil.d("H5ErrorMonitorWebChromeClient", "flushDiscardLog: ${params.build()}")
        }
    }

    /**
     * Always returns super's result, so monitoring does not change how the console message is
     * handled. Failures are logged, not thrown.
     */
    override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
        try {
            if (ConfigKeys.isOpenH5JsErrorMonitor() && message != null && message.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                // 将当前的WebView注册到静态Map中，供 flush 时汇总上报丢弃日志
                registerWebView()
                val logInfo = filterJsError(message)
                logInfo?.let { uploadJsError(it) }
            }
        } catch (e: Exception) {
            DevUtil.e("H5ErrorMonitorWebChromeClient", "handle h5 js error console message failed", e)
        }
        return super.onConsoleMessage(message)
    }

    private fun truncate(value: String): String {
        return if (value.length > 500) value.take(500) else value
    }

    private fun nullToEmpty(value: String?): String {
        // Null and empty both become "".
        return if (TextUtils.isEmpty(value)) "" else value ?: ""
    }

    private data class ReportWindow(
        val windowStartTime: Long,
        var reportCount: Int
    )

    /**
     * Public because the open uploadJsError takes it as a parameter.
     */
    data class H5JsErrorLogInfo(
        val errorMsg: String,
        val sourceId: String,
        val lineNumber: String,
        val url: String,
        val fingerprint: String
    )

    /**
     * 丢弃日志汇总信息
     */
    private data class DiscardSummary(
        val sameFingerprintCount: Int,
        val pageTotalCount: Int,
        val url: String
    )
}
