/*
 * Preloads the index HTML of configured hosts and serves it to a WebView from memory or disk
 * instead of the network. updateConfig reads the on/off switch, the flag list, the host list and
 * the disk-cache settings from config, and initAndDownloadIndexPage calls it, then schedules one
 * download per host. downloadIndexPage fetches base/index.html on an IO thread with cookies and
 * headers. It keeps only 200 HTML bodies that begin with an HTML5 doctype and stores them in
 * memory by base URL, and on disk too for whitelisted URLs. shouldInterceptRequest answers a
 * request whose URL contains both a host and a flag, checking memory first and then disk.
 */
package app.html.cache

import android.annotation.SuppressLint
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import app.common.permission.WebCacheHelper
import app.config.ConfigKeys
import app.util3.RemoteConfig
import com.velvafen.mobile.color.BasicColorGatewayConfig
import com.pelbeza.commons.tools.DevUtil
import cookie.pinhash.PinHashCookieHelper
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("CheckResult", "ShortLifeObjectDetector", "CloseableDetector")
object WebViewPreloadIndexPageManager {
    val TAG: String = WebViewPreloadIndexPageManager::class.java.simpleName
    private var preloadEnabled: Boolean = false
    private var preloadFlags: List<String> = emptyList()
    @Volatile
    private var cache = ConcurrentHashMap<String, Pair<ByteArray, Long>>()
    /**
     * True while the staggered tasks of initAndDownloadIndexPage are pending, so a second call
     * returns early.
     */
    private val downloading = AtomicBoolean(false)
    var legalUrlHeads: List<String> = emptyList()
        private set
    // 是否关闭磁盘缓存（由配置控制）
    private var preloadIndexPageDiskCacheClosed = false
    // 需要做磁盘缓存的 URL 列表（双向包含即缓存）
    private var preloadIndexPageDiskCacheUrls: List<String> = emptyList()

    fun clearCache() {
        // Memory is emptied fully, but disk entries are removed only for the hosts currently in
        // legalUrlHeads.
        cache.clear()
        WebViewHtmlDiskCache.INSTANCE.removeAll(legalUrlHeads)
    }

    fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
        // Returning null lets the WebView load the request from the network as usual.
        if (!preloadEnabled || preloadFlags.isEmpty()) {
            return null
        }
        return runCatching {
            val url = request.url.toString()
            // First match by list order, as a case-insensitive substring; a host entry "shop"
            // matches any URL containing "SHOP".
            val matchHead = legalUrlHeads.firstOrNull {
                url.contains(it, ignoreCase = true)
            }
            val matchFlag = preloadFlags.firstOrNull {
                url.contains(it, ignoreCase = true)
            }
            // Both a host and a flag must occur in the URL; matchRequestFlags reports them
            // separately.
            if (matchFlag.isNullOrEmpty() || matchHead.isNullOrEmpty()) {
                return null
            }
            DevUtil.d(TAG, "createWebResourceResponseIfNeed url:${url} matchHead:$matchHead matchFlag:$matchFlag  thread:${Thread.currentThread().name}")

            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("html") ?: "text/html"

            val memHit = cache[matchHead]
            if (memHit != null) {
                // Every flagged URL under a host gets that host's one cached index page, whatever
                // its path.
                return WebResourceResponse(mime, "", 200, "ok",
                    WebCacheHelper.corsHeaders(), ByteArrayInputStream(memHit.first))
            }

            // 内存未命中 → 尝试读磁盘
            if (isDiskCacheUrl(url)) {
                // The whitelist is checked against the full request URL here, while writes check
                // the base URL; the two-way match in isDiskCacheUrl lets both pass for the same
                // entry.
                val diskBytes = WebViewHtmlDiskCache.INSTANCE.read(matchHead)
                if (diskBytes != null) {
                    // 命中后回填内存缓存，加速后续访问
                    cache[matchHead] = Pair(diskBytes, System.currentTimeMillis())
                    DevUtil.d(TAG, "hit disk cache for url:${url}")
                    return WebResourceResponse(mime, "", 200, "ok",
                        WebCacheHelper.corsHeaders(), ByteArrayInputStream(diskBytes))
                }
            }
            // A miss falls through to null, and runCatching turns any thrown exception into null
            // as well.
            null
        }.getOrNull()
    }

    /**
     * 预下载首页 HTML，供 shouldInterceptRequest 拦截使用
     */
    fun downloadIndexPage(baseUrl: String, headers: Map<String, String>? = null) {
        val indexUrl = "$baseUrl/index.html"
        if (!preloadEnabled || preloadFlags.isEmpty()) {
            return
        }
        // A missing entry gives 0, so the first download always runs. An entry stored at t=10000
        // ms skips a call at t=13000 (15000 > 13000) and allows one at t=15001.
        val oldCacheTs = cache[baseUrl]?.second ?: 0L
        if (oldCacheTs + 5000 > System.currentTimeMillis()) {
            DevUtil.d(TAG, "$baseUrl download too frequently,skip this task")
            return
        }

        Completable.fromAction {
            DevUtil.d(
                TAG,
                "downloadIndexPage before $indexUrl thread = ${Thread.currentThread().name}"
            )
            // A connection that is not HTTP ends the action silently.
            val conn = URL(indexUrl).openConnection() as? HttpURLConnection ?: return@fromAction
            conn.requestMethod = "GET"
            headers?.forEach { (k, v) -> conn.setRequestProperty(k, v) }
            var cookies = CookieManager.getInstance().getCookie(indexUrl)
            // The cookie string goes through PinHashCookieHelper.withPinHash, and the header is
            // set only when the result is non-null.
            cookies = PinHashCookieHelper.withPinHash(cookies, true)
            if (cookies != null) {
                DevUtil.d(TAG, "cookie = $cookies")
                conn.setRequestProperty("Cookie", cookies)
            }
            // gray environment
            if (DevUtil.isDebug() && !TextUtils.isEmpty(BasicColorGatewayConfig.swimlane)) {
                conn.setRequestProperty("Swimlane", BasicColorGatewayConfig.swimlane)
            }

            // Every early exit disconnects first, so no connection stays open on a rejected
            // response.
            if (conn.responseCode != 200) {
                conn.disconnect()
                return@fromAction
            }
            val contentType = conn.getHeaderField("Content-Type")
            // A missing Content-Type counts as not HTML.
            if (contentType == null || !contentType.contains("text/html", ignoreCase = true)) {
                conn.disconnect()
                return@fromAction
            }
            val bytes = try {
                conn.inputStream.use { it.readBytes() }
            } finally {
                conn.disconnect()
            }
            // <!doctype html> 开头 才是有效的
            val str = String(bytes)
            // The case-insensitive prefix check decodes with the default charset, so a body with
            // leading whitespace or a BOM is rejected.
            if (!str.startsWith("<!doctype html>", true)) {
                return@fromAction
            }
            // Memory is updated only after every check has passed.
            cache[baseUrl] = Pair(bytes, System.currentTimeMillis())
            // 同步写入磁盘（在 IO 线程，避免阻塞主线程）
            if (isDiskCacheUrl(baseUrl)) {
                WebViewHtmlDiskCache.INSTANCE.write(baseUrl, bytes)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    DevUtil.d(
                        TAG,
                        "preform downloadIndexPage after $indexUrl thread = ${Thread.currentThread().name}"
                    )
                },
                {
                    DevUtil.d(TAG, "download error${it.message}")
                }
            )
    }

    fun initAndDownloadIndexPage() {
        updateConfig()
        // updateConfig has already run, so fresh config is applied even when this batch is
        // skipped.
        if (downloading.get()) {
            DevUtil.d(TAG, "initAndDownloadIndexPage: download is in progress")
            return
        }
        if (legalUrlHeads.isEmpty()) {
            return
        }
        downloading.set(true)

        // 使用 Completable.timer 为每个下载任务创建间隔 300ms 错开的延迟任务
        legalUrlHeads.forEachIndexed { index, host ->
            Completable.timer(300L * index, TimeUnit.MILLISECONDS)
                .subscribe {
                    downloadIndexPage(host)

                    // 设置标记检查是否是最后一个下载任务
                    if (index == legalUrlHeads.size - 1) {
                        // 当处理到最后一个 host 时，更新标签
                        downloading.set(false)
                        DevUtil.d(TAG, "initAndDownloadIndexPage: all download tasks completed")
                    }
                }
        }
    }

    /**
     * Returns (host matched, flag matched) separately. When preload is off, no flags are set, or
     * an exception is thrown, it returns (false, false).
     */
    fun matchRequestFlags(request: WebResourceRequest): Pair<Boolean, Boolean> {
        if (!preloadEnabled || preloadFlags.isEmpty()) {
            return Pair(false, false)
        }
        return runCatching {
            val url = request.url.toString()
            val matchHead = legalUrlHeads.firstOrNull {
                url.contains(it, ignoreCase = true)
            }
            val matchFlag = preloadFlags.firstOrNull {
                url.contains(it, ignoreCase = true)
            }
            Pair(!matchHead.isNullOrEmpty(), !matchFlag.isNullOrEmpty())
        }.getOrElse { Pair(false, false) }
    }

    /**
     * 判断 URL 是否需要做磁盘缓存：
     * 1. 配置未关闭磁盘缓存
     * 2. URL 在白名单内
     */
    private fun isDiskCacheUrl(url: String): Boolean {
        if (preloadIndexPageDiskCacheClosed) return false
        return preloadIndexPageDiskCacheUrls.any {
            // The match goes both ways: an entry longer than the URL, such as base/index.html,
            // still matches the bare base URL at write time.
            url.contains(it, ignoreCase = true) || it.contains(url, ignoreCase = true)
        }
    }

    fun preloadIndexPageForHost(url: String) {
        // Only the switch is checked here; downloadIndexPage also requires a non-empty flag list
        // and applies the 5-second throttle.
        if (!preloadEnabled) {
            return
        }
        DevUtil.d(TAG, "preloadIndexPageForHost download check url:${url}")
        val matchHead = legalUrlHeads.firstOrNull { url.contains(it, ignoreCase = true) }
        if (matchHead.isNullOrEmpty()) {
            return
        }
        downloadIndexPage(matchHead)
    }

    fun updateConfig() {
        if (ConfigKeys.isWebViewPreloadIndexPageOpen()) {
            preloadEnabled = true
            // Entries are split on commas and blank ones dropped, but they are not trimmed, so "
            // a" keeps its leading space.
            preloadFlags = RemoteConfig.instance.getString("a_web_view_preload_flag", "").split(",")
                .filter { it.isNotBlank() }
            legalUrlHeads =
                RemoteConfig.instance.getString("a_web_view_preload_host", "").split(",").filter { it.isNotBlank() }
            preloadIndexPageDiskCacheClosed = ConfigKeys.isCacheWebViewHtmlDiskClosed()
            preloadIndexPageDiskCacheUrls = ConfigKeys.getWebViewHtmlDiskCacheUrls()
                .split(",").filter { it.isNotBlank() }
            DevUtil.d(
                TAG,
                "updateConfig preloadIndexPageFlags:$preloadFlags \n legalUrlHeads:$legalUrlHeads \n preloadIndexPageDiskCacheUrls:$preloadIndexPageDiskCacheUrls diskClose:$preloadIndexPageDiskCacheClosed"
            )
        } else {
            // The old lists keep their values, but the download and intercept paths check
            // preloadEnabled first and return early.
            preloadEnabled = false
        }
    }

}
