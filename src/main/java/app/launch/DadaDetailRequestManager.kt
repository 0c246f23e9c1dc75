/*
 * Preloads the logged-in transporter's detail once through Transporter.update and hands it to a
 * later fetchDetail caller. The caller gets either a cached result younger than five seconds or
 * has its callback parked until the running preload finishes. The shared state is the preloading
 * flag, the timestamped cache and one pending callback. PreloadCallback clears the flag and the
 * pending callback on every outcome and reports detailUrl to HttpRequestLifecycleManager.
 */
package app.launch

import com.velvafen.mobile.delivery.common.managers.lifecycles.HttpRequestLifecycleManager
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.netty.Transporter.UpdateTransporterCallBack
import com.pelbeza.commons.tools.DevUtil
import app.config.ConfigKeys
import okhttp3.HttpUrl
import java.io.IOException

object DadaDetailRequestManager {
    /**
     * True from the moment a preload starts until PreloadCallback receives any result, which
     * blocks a second preload.
     */
    private var preloading = false

    /**
     * Last successful preload result with the time it was stored; only PreloadCallback.success
     * writes it, and it is never cleared, only judged by its age.
     */
    private var cache: TransporterCacheInfo? = null

    /**
     * Only one waiting caller is kept, so a second fetchDetail during the same preload replaces
     * the first.
     */
    private var pendingCallback: UpdateTransporterCallBack? = null

    private val detailUrl = HttpUrl.get("https://delivery-api.example/v2_0/transporterinfo/detail/")

    @JvmStatic
    fun preloadIfLoggedIn() {
        if (!ConfigKeys.isHomeLaunchUrlOptimizeEnabled()) {
            return
        }
        if (Transporter.isLogin()) {
            preloadDetail()
        }
    }

    private fun preloadDetail() {
        // A request already in flight, or a cache entry under five seconds old, makes a new
        // preload pointless.
        if (preloading || hasFreshCache()) {
            log("has dadaDetail or isRequesting")
            return
        }

        log("start preLoad dadaDetail")
        preloading = true

        Transporter.update(2, true, PreloadCallback())
    }

    @JvmStatic
    fun fetchDetail(callback: DetailCallback) {
        if (!ConfigKeys.isHomeLaunchUrlOptimizeEnabled()) {
            callback.onFailure()
            return
        }
        if (!Transporter.isLogin()) {
            callback.onFailure()
            return
        }
        if (!preloading && !hasFreshCache()) {
            callback.onFailure()
            return
        }
        requestTransporter(object : UpdateTransporterCallBack {
            override fun error(e1: Throwable) {
                callback.onFailure()
            }

            override fun fail(s: String) {
                callback.onFailure()
            }

            override fun success(t: Transporter?) {
                if (t == null) {
                    callback.onFailure()
                    return
                }
                callback.onSuccess(t)
            }
        })
    }

    /**
     * With a fresh cache the callback runs synchronously on the caller's thread. Otherwise, if a
     * preload is running, the callback is stored and answered later from PreloadCallback. If
     * neither holds, the callback is never called.
     */
    private fun requestTransporter(callback: UpdateTransporterCallBack) {
        if (hasFreshCache()) {
            val cacheInfo = cache
            if (cacheInfo != null) {
                log("use cache Transporter")
                HttpRequestLifecycleManager.notifyRequestEnd(detailUrl)
                callback.success(cacheInfo.transporter)
                HttpRequestLifecycleManager.notifyRequestStart(detailUrl)
                return
            }
        }
        if (preloading) {
            log("try request Transporter")
            HttpRequestLifecycleManager.notifyRequestEnd(detailUrl)
            pendingCallback = callback
        }
    }

    /**
     * Example: an entry stored at 1000 ms and checked at 5999 ms has a gap of 4999 and is fresh,
     * while at 6000 ms it is stale.
     */
    private fun hasFreshCache(): Boolean {
        val cacheInfo = cache ?: return false
        val now = System.currentTimeMillis()
        val expireGap = now - cacheInfo.time
        return expireGap < 5 * 1000
    }

    private fun log(message: String) {
        DevUtil.d("DadaDetailRequestManager", message)
    }

    interface DetailCallback {
        fun onSuccess(transporter: Transporter)
        fun onFailure()
    }

    /**
     * Each outcome resets preloading and consumes pendingCallback before notifying the lifecycle
     * manager, so a fetchDetail that arrives afterwards either sees the cache or fails.
     */
    private class PreloadCallback : UpdateTransporterCallBack {
        override fun error(e1: Throwable?) {
            preloading = false
            pendingCallback?.error(e1)
            pendingCallback = null
            HttpRequestLifecycleManager.notifyRequestFailed(detailUrl, IOException(e1))
            log("preLoad dadaDetail error updateCallback:${pendingCallback != null}  $e1")
        }

        override fun fail(s: String?) {
            preloading = false
            pendingCallback?.fail(s)
            pendingCallback = null
            HttpRequestLifecycleManager.notifyRequestStart(detailUrl)
            log("preLoad dadaDetail fail updateCallback:${pendingCallback != null}  $s")
        }

        override fun success(t: Transporter?) {
            // A null result leaves the previous cache untouched but is still passed to the pending
            // caller, which fetchDetail turns into onFailure.
            t?.let {
                cache = TransporterCacheInfo(it, System.currentTimeMillis())
            }
            preloading = false
            pendingCallback?.success(t)
            pendingCallback = null
            HttpRequestLifecycleManager.notifyRequestStart(detailUrl)
            log("preLoad dadaDetail success updateCallback:${pendingCallback != null}")
        }
    }

    data class TransporterCacheInfo(
        val transporter: Transporter,
        val time: Long,
    ) {
        override fun toString(): String {
            return "TransporterCacheInfo(transporter=$transporter, time=$time)"
        }
    }
}
