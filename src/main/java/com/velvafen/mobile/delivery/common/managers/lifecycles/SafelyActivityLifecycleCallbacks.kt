/*
 * Wraps another set of Activity lifecycle callbacks so that an Exception thrown by any of them is
 * printed and dropped instead of reaching whoever dispatched the lifecycle event.
 */
package com.velvafen.mobile.delivery.common.managers.lifecycles

import android.app.Activity
import android.app.Application
import android.os.Bundle

class SafelyActivityLifecycleCallbacks(val callbacks: Application.ActivityLifecycleCallbacks) : Application.ActivityLifecycleCallbacks {
    /**
     * Catches Exception only, so Errors such as OutOfMemoryError still propagate.
     */
    private fun runSafely(run: () -> Unit) {
        try {
            run()
        } catch (e: Exception) {
            // After a failure the event is simply over; nothing is retried or reported elsewhere.
            e.printStackTrace()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        runSafely { callbacks.onActivityCreated(activity, savedInstanceState) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        runSafely { callbacks.onActivityDestroyed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        runSafely { callbacks.onActivityPaused(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        runSafely { callbacks.onActivityResumed(activity) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        runSafely { callbacks.onActivitySaveInstanceState(activity, outState) }
    }

    override fun onActivityStarted(activity: Activity) {
        runSafely { callbacks.onActivityStarted(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        runSafely { callbacks.onActivityStopped(activity) }
    }
}
