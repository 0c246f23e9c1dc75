package com.pelbeza.commons.tools.click

import android.os.SystemClock
import android.view.View

/**
 * Click listeners for the older screens that let one tap through and drop the taps that follow it
 * within [INTERVAL_MS], so that a double tap does not run an action twice.
 */
object ClickUtils {

    private const val INTERVAL_MS = 500L

    @JvmStatic
    fun throttleClick(view: View?, action: () -> Unit) {
        view ?: return
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= INTERVAL_MS) {
                last = now
                action()
            }
        }
    }

    @JvmStatic
    fun clickDelay(view: View?, action: () -> Unit) = throttleClick(view, action)

    @JvmStatic
    fun setClickListener(view: View?, action: () -> Unit) = throttleClick(view, action)

    @JvmStatic
    fun setOnClick(view: View?, action: () -> Unit) = throttleClick(view, action)

    @JvmStatic
    fun setOnSingleClickListener(view: View?, action: () -> Unit) = throttleClick(view, action)
}
