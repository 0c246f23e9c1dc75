/*
 * Records which page resources a WebView load served from cache, and reports them as real-time log
 * events. updatePageUrl fixes a single normalised page address, and every later recordResource
 * call tags its resource with that address. flushRecords hands the collected records to a
 * background io thread and empties the sampler. Nothing is recorded until a non-blank page address
 * exists, and a maxSize of zero or less turns off both recording and flushing.
 */
package app.html.cache

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebResourceRequest
import app.common.permission.ReservoirSampler
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ResourceCache @JvmOverloads constructor(
    private val maxSize: Int = 3,
) {
    private val records = ReservoirSampler<ResourceUsageRecord>(maxSize)
    private var pageUrl = ""

    private data class ResourceUsageRecord(
        val loadUrl: String,
        val resourceUrl: String,
        val isUseCache: Boolean,
        val needUseCache: Boolean,
    )

    // 只记录第一次的页面地址：去掉 query，fragment 只保留 "?" 之前的部分
    fun updatePageUrl(url: String?) {
        /**
         * Only the first non-blank address is kept, so later navigations never replace it.
         */
        if (pageUrl.isNotBlank()) return
        pageUrl = runCatching {
            when {
                url.isNullOrBlank() -> ""
                else -> {
                    val uri = Uri.parse(url)
                    // Relative or opaque strings without a scheme or authority are stored
                    // unchanged. For others, the whole query is dropped and the fragment is cut
                    // before its own "?", so a fragment of "/home?x=2" becomes "/home".
                    if (uri.scheme.isNullOrBlank() || uri.encodedAuthority.isNullOrBlank()) url
                    else uri.buildUpon()
                        .encodedQuery(null)
                        .encodedFragment(uri.encodedFragment?.substringBefore("?"))
                        .build()
                        .toString()
                }
            }
        }.getOrDefault(url) ?: ""
    }

    fun recordResource(
        request: WebResourceRequest?,
        isUseCache: Boolean,
        needUseCache: Boolean,
    ) {
        if (maxSize <= 0) return
        // Any failure while building or adding a record is swallowed, so a resource callback never
        // throws.
        runCatching {
            val loadUrl = pageUrl
            val resourceUrl = request?.url?.toString().orEmpty()
            // Resources reported before updatePageUrl has set an address are dropped.
            if (loadUrl.isNotBlank() && resourceUrl.isNotBlank()) {
                records.add(
                    ResourceUsageRecord(
                        loadUrl = loadUrl,
                        resourceUrl = resourceUrl,
                        isUseCache = isUseCache,
                        needUseCache = needUseCache,
                    )
                )
            }
        }
    }

    /**
     * The Disposable returned by subscribe is discarded, and both handlers do nothing, so flush
     * errors are silently ignored.
     */
    @SuppressLint("CheckResult")
    fun flushRecords() {
        if (maxSize <= 0) return
        Completable.fromAction {
            // The snapshot is sent after the sampler is cleared, so the next batch starts empty
            // while this one is logged.
            val currentRecords = records.snapshot()
            if (currentRecords.isEmpty()) return@fromAction
            records.clear()
            // Each record becomes one event: isHit carries needUseCache and isCache carries
            // isUseCache, both as 1 or 0.
            currentRecords.forEach { record ->
                AppLogSender.setRealTimeLog(
                    "1006726", EventParams.factory.empty()
                        .put("url", record.loadUrl)
                        .put("resource", record.resourceUrl)
                        .put("isHit", if (record.needUseCache) 1 else 0)
                        .put("isCache", if (record.isUseCache) 1 else 0)
                        .getParams()
                )
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(NoOpAction, NoOpErrorConsumer)
    }

    private object NoOpAction : Action {
        override fun run() = Unit
    }

    private object NoOpErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) = Unit
    }
}
