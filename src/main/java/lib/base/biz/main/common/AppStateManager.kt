package lib.base.biz.main.common

import android.app.Activity
import app.lifecycle3.LifecycleCallbacksAdapter

/**
 * Tells its listener when the app comes to the foreground (its first activity started) and when it
 * goes to the background (its last started activity stopped).
 */
class AppStateManager(private val listener: Listener) : LifecycleCallbacksAdapter() {

    interface Listener {
        fun onForeground()
        fun onBackground()
    }

    private var startedCount = 0

    override fun onActivityStarted(activity: Activity) {
        if (++startedCount == 1) listener.onForeground()
    }

    override fun onActivityStopped(activity: Activity) {
        // Floored at zero: a stop can come without a counted start.
        if (startedCount > 0 && --startedCount == 0) listener.onBackground()
    }
}
