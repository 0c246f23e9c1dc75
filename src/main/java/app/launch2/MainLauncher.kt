/*
 * Sends the user from the resident screens back to login. launchMainActivity, also reachable as
 * launchMain, is debounced by isLaunchAllowed and does nothing while PluginStatus is enabled.
 * Otherwise it lets releaseIfActive call OneKeyLogin.preGetMobile when that switch is on, finishes
 * ActivityMain through the application's lifecycle tracker and opens the new login route.
 */
package app.launch2

import android.content.Context
import app.navigation.RouteNavigator
import app.login.binding2.OneKeyLogin
import app.plugin2.PluginStatus
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.ActivityMain

class MainLauncher {

    companion object {
        /**
         * Epoch-millisecond time of the most recent isLaunchAllowed call; starting at 0 lets the
         * first call through.
         */
        private var lastLaunchTime: Long = 0

        // Lets a launch through only if at least 500 ms passed since the previous call
        fun isLaunchAllowed(): Boolean {
            val currentTime = System.currentTimeMillis()
            val timeDiff = currentTime - lastLaunchTime
            val allowed = timeDiff >= 500
            // The stamp is updated even on a refused call, so rapid taps keep extending the
            // window: calls at t, t+300 and t+700 give true, false, false, because the last gap is
            // only 400 ms.
            lastLaunchTime = currentTime
            return allowed
        }

        @JvmStatic
        fun releaseIfActive() {
            if (PluginStatus.isEnabled()) return
            if (OneKeyLogin.isSwitchEnabled()) {
                OneKeyLogin.preGetMobile()
            }
        }

        /** The name the resident screens use for launchMainActivity. */
        @JvmStatic
        fun launchMain(context: Context) = launchMainActivity(context)

        @JvmStatic
        fun launchMainActivity(context: Context) {
            if (!isLaunchAllowed()) return
            if (PluginStatus.isEnabled()) return
            releaseIfActive()
            val app = DadaApplication.getInstance()
            app.getActivityLifecycleTracker().finishActivities(ActivityMain::class.java)
            RouteNavigator.openNewLogin(true)
        }
    }
}
