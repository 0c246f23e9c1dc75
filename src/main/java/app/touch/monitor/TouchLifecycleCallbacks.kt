/*
 * Wraps a resumed activity's window callback in a TouchWindowCallback when SafeMonitorConfig
 * allows screen-touch monitoring. A list of activity hash codes keeps each activity from being
 * wrapped more than once while it lives. A hash code is added after a successful wrap and removed
 * when that activity is destroyed.
 */
package app.touch.monitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Window
import app.safety.config.SafeMonitorConfig
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.pelbeza.commons.tools.DevUtil
import java.lang.ref.WeakReference

class TouchLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    private val trackedHashCodes = mutableListOf<Int>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        if (SafeMonitorConfig.shouldMonitorScreenTouch()) {
            val device: Window.Callback? = activity.window?.callback
            val hashCode = activity.hashCode()
            // A later resume of the same activity finds its hash code already listed and skips, so
            // no second wrapper is stacked on the first.
            if (device != null && !trackedHashCodes.contains(hashCode)) {
                try { // 包装装饰者模式
                    activity.window.callback = TouchWindowCallback(
                        device,
                        WeakReference(activity)
                    )
                    trackedHashCodes.add(hashCode)
                    DevUtil.d("dev-trace--->", "LifecycleTouchImpl<==>resumed not exist hashCode=$hashCode")
                } catch (e: Throwable) {
                    SafeMonitorConfig.setForceCloseScreenMonitor()
                    AppLogSender.sendLogNew(1106336, EventParams.factory.of("", e.message).getParams())
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Removing the destroyed activity's hash code lets a later activity with the same code be
        // wrapped.
        if (trackedHashCodes.isEmpty()) return
        val hashCode = activity.hashCode()
        if (trackedHashCodes.contains(hashCode)) {
            trackedHashCodes.remove(hashCode)
        }
        DevUtil.d("dev-trace--->", "LifecycleTouchImpl<==>destroyed hashCodeList=$trackedHashCodes")
    }
}
