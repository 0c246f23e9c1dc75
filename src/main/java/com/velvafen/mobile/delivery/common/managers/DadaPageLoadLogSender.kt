package com.velvafen.mobile.delivery.common.managers

import android.app.Activity
import android.os.SystemClock
import android.view.ViewTreeObserver
import com.pelbeza.commons.tools.DevUtil
import com.velvafen.basic.module.applog.v3.AppLogSender
import okhttp3.HttpUrl
import java.lang.ref.WeakReference

/**
 * Measures how one page loads: from its creation ([start]) to its first drawn frame (page ready)
 * and to the end of the requests whose URL contains one of [urlMatchList]. [send] reports the
 * times through [AppLogSender.sendPageLoadMonitorLog]. [DadaPageLoadMonitor] keeps one sender per
 * page.
 */
class DadaPageLoadLogSender(
    private val activityRef: WeakReference<Activity>,
    private val urlMatchList: List<String>
) {
    private var startTime = 0L
    private var readyTime = 0L
    private var requestStartTime = 0L
    private var requestEndTime = 0L
    private var paused = false
    private var ready = false
    private var sent = false
    private var onReadyListener: ((DadaPageLoadLogSender) -> Unit)? = null

    fun start() {
        startTime = SystemClock.elapsedRealtime()
        val decorView = activityRef.get()?.window?.decorView ?: return
        decorView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (decorView.viewTreeObserver.isAlive) {
                    decorView.viewTreeObserver.removeOnPreDrawListener(this)
                }
                ready = true
                onReadyListener?.invoke(this@DadaPageLoadLogSender)
                return true
            }
        })
    }

    /** The listener runs when the page is ready, or at once if it already is. */
    fun setOnReadyListener(listener: (DadaPageLoadLogSender) -> Unit) {
        onReadyListener = listener
        if (ready) {
            listener(this)
        }
    }

    fun recordPageReady() {
        if (readyTime == 0L) {
            readyTime = SystemClock.elapsedRealtime()
        }
    }

    fun matchRequestStart(url: HttpUrl): Boolean = requestStartTime == 0L && matches(url)

    fun markRequestStarted() {
        requestStartTime = SystemClock.elapsedRealtime()
    }

    fun matchRequestEnd(url: HttpUrl): Boolean = requestStartTime != 0L && requestEndTime == 0L && matches(url)

    fun markRequestsEnded() {
        requestEndTime = SystemClock.elapsedRealtime()
    }

    fun onPagePaused(activity: Activity) {
        if (activity === activityRef.get()) {
            paused = true
        }
    }

    private fun matches(url: HttpUrl): Boolean {
        val text = url.toString()
        return urlMatchList.any { text.contains(it) }
    }

    fun send() {
        if (sent) return
        sent = true
        val activity = activityRef.get()
        val map = HashMap<String, String>()
        map["page"] = activity?.javaClass?.simpleName.orEmpty()
        map["readyCost"] = (if (readyTime == 0L) 0L else readyTime - startTime).toString()
        map["requestCost"] = (if (requestEndTime == 0L || requestStartTime == 0L) 0L else requestEndTime - requestStartTime).toString()
        map["totalCost"] = (maxOf(readyTime, requestEndTime).let { if (it == 0L) 0L else it - startTime }).toString()
        map["paused"] = paused.toString()
        map["cpu"] = processorCount
        DevUtil.d("DadaPageLoadMonitor", map.toString())
        AppLogSender.sendPageLoadMonitorLog(map)
    }
}
