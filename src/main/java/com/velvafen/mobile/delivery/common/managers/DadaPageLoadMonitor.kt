/*
 * Times page loads per activity when the page-load flag is on. Each created activity, except the
 * ignored names, gets a new DadaPageLoadLogSender built with its URL fragments from pageConfigMap.
 * It replaces currentSender, the only shared state. HTTP start and end events from
 * HttpRequestLifecycleManager go to that sender. A sender is sent once its page is ready, either
 * at once when it has no URL fragments or after a matching request ends. It is then cleared.
 */
package com.velvafen.mobile.delivery.common.managers

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.config.ConfigKeys
import app.launch.observer.ErrorReporterRegistry
import app.launch.observer.ReporterMarker
import app.launch.observer.SafeCallbacks
import app.launch.observer.UrlObserver
import com.velvafen.mobile.delivery.common.managers.lifecycles.HttpRequestLifecycleManager
import com.pelbeza.commons.tools.DevUtil
import okhttp3.HttpUrl
import java.io.IOException
import java.lang.ref.WeakReference

object DadaPageLoadMonitor: Application.ActivityLifecycleCallbacks, UrlObserver, ReporterMarker {
    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var currentSender: DadaPageLoadLogSender? = null

    @JvmStatic
    fun install(application: Application) {
        if (ConfigKeys.isOpenPageLoadMonitorEnabled()) {
            // The wrapped instance is kept so the cleanup can unregister the very object it
            // registered.
            val sharedActivityCallbacks = SafeCallbacks.wrapSafely(this)
            application.registerActivityLifecycleCallbacks(sharedActivityCallbacks)
            HttpRequestLifecycleManager.addObserver(this)
            ErrorReporterRegistry.register(this)
            // Set only when the flag is on; otherwise runPendingCleanup does nothing.
            pendingCleanup = { // 清理时的操作
                application.unregisterActivityLifecycleCallbacks(sharedActivityCallbacks)
                HttpRequestLifecycleManager.removeObserver(this)
                ErrorReporterRegistry.unregister(this)
            }

        }
    }

    private var pendingCleanup: (() -> Unit)? = null

    @JvmStatic
    fun runPendingCleanup() {
        // The lambda is not cleared, so a second call repeats every unregister.
        pendingCleanup?.invoke()
    }

    override fun onStart(url: HttpUrl) {
        DevUtil.d("DadaPageLoadMonitor_Url", url)
        // Only URLs the current sender matches mark its request as started; with no sender nothing
        // happens.
        if (currentSender?.matchRequestStart(url) == true) {
            currentSender?.markRequestStarted()
        }
    }

    override fun onFinish(url: HttpUrl) {
        onRequestComplete(url)
    }

    override fun onFailure(url: HttpUrl, exception: IOException) {
        // A failed request ends the measurement just like a finished one.
        onRequestComplete(url)
    }

    private fun onRequestComplete(url: HttpUrl) {
        if (currentSender?.matchRequestEnd(url) == true) {
            // Sender updates always run on the main thread, either directly or posted.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                RequestCompleteTask.run()
            } else {
                Handler(Looper.getMainLooper()).post(RequestCompleteTask)
            }
        }

    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        val activityName = activity::class.java.simpleName
        DevUtil.d("DadaPageLoadMonitor_Page", activityName)
        // Returns without replacing currentSender, so the previous page's sender stays current.
        if (activityName in ignorePageList) {
            return
        }
        // Activities missing from the map get an empty list and are sent as soon as they are
        // ready.
        val urlMatchList = pageConfigMap[activityName].orEmpty()
        currentSender = DadaPageLoadLogSender(
            WeakReference(activity), urlMatchList
        )
        currentSender?.start()
        currentSender?.setOnReadyListener {
            // Stops a sender that a newer activity has replaced from recording or sending.
            if (it == currentSender) {
                currentSender?.recordPageReady()
                if (urlMatchList.isEmpty()) {
                    // 实在没有接口回调的页面，直接回调
                    currentSender?.send()
                    currentSender = null
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        currentSender?.onPagePaused(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    private object RequestCompleteTask: Runnable {
        override fun run() {
            currentSender?.markRequestsEnded()
            // Replaces the listener set in onActivityCreated, so a sender with URLs is sent when
            // its page is ready.
            currentSender?.setOnReadyListener { sender ->
                // 只处理当前页面的记录器
                if (sender == currentSender) {
                    currentSender?.send()
                    currentSender = null
                }
            }
        }
    }
}
