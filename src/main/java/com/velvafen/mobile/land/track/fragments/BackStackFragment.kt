/*
 * Keeps a depth counter for in-fragment navigation and mirrors it in the host's navigation icon:
 * back above depth one, close at depth one, updated only when the activity is a BackStackHost. It
 * also sends button click log events.
 */
package com.velvafen.mobile.land.track.fragments

import android.os.Bundle
import com.velvafen.basic.module.applog.v3.AppLogSender as AppLogger
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.track.BackStackHost
import app.base.fragment.BaseFragment as BaseMvpFragment
import app.util3.EventParams

abstract class BackStackFragment : BaseMvpFragment() {

    /**
     * Depth 1 is the root step, where canGoBack is false.
     */
    private var backStackDepth = 1

    fun canGoBack(): Boolean = backStackDepth > 1

    open fun popBackStack() {
        // Goes through setBackStackDepth so the navigation icon follows the counter.
        setBackStackDepth(backStackDepth - 1)
    }

    fun resetBackStack() {
        setBackStackDepth(1)
    }

    /**
     * The depth is stored even when the host is not a BackStackHost; only the icon update is
     * skipped.
     */
    protected fun setBackStackDepth(depth: Int) {
        backStackDepth = depth

        val host = requireActivity()
        if (host !is BackStackHost) return

        if (canGoBack()) {
            host.setNavigationIcon(R.drawable.icon_back_v2)
        } else {
            host.setNavigationIcon(R.drawable.ic_close_black)
        }
    }

    protected fun getBackStackDepth() = backStackDepth

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val host = requireActivity()
        if (host !is BackStackHost) return

        // The icon stays cleared until the next depth change.
        host.setNavigationIcon(null)
    }

    /**
     * Sends the click time in milliseconds, button description and current step.
     */
    fun logButtonClick(step: String, buttonDesc: String) {
        AppLogger.setRealTimeLog(
            "30106",
            EventParams.create()
                .put("action_time", System.currentTimeMillis())
                .put("button_desc", buttonDesc)
                .put("current_step", step)
                .build()
        )
    }
}
