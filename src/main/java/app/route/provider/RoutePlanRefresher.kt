/*
 * Reloads the open route-plan screen when a remote switch allows it. It looks the activity up
 * through the application's lifecycle tracker and skips it if the activity is finishing or
 * destroyed. Calls less than one second apart are dropped, and the reload is posted to the UI
 * thread, where the liveness check is repeated.
 */
package app.route.provider

import app.util3.RemoteConfig
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.routeplannew.NewRoutePlanActivity

object RoutePlanRefresher {

    @Volatile
    private var lastRefreshTime = 0L

    @JvmStatic
    fun refreshRoutePlan() {
        if (!isAutoRefreshEnabled()) return

        val application = DadaApplication.getInstance()
        val activity = application.activityLifecycleTracker.findActivity(NewRoutePlanActivity::class.java)
        val routePlanActivity = activity as? NewRoutePlanActivity ?: return
        if (routePlanActivity.isFinishing || routePlanActivity.isDestroyed) return

        // 1秒内不重复刷新
        val now = System.currentTimeMillis()
        // With the last run at 5000 ms, a call at 5600 is dropped and a call at 6000 proceeds. The
        // zero starting value lets the first call through.
        if (now - lastRefreshTime < 1000) return
        lastRefreshTime = now

        routePlanActivity.runOnUiThread {
            if (!routePlanActivity.isFinishing && !routePlanActivity.isDestroyed) {
                routePlanActivity.reloadRoutePlan()
            }
        }
    }

    fun isAutoRefreshEnabled(): Boolean {
        // Only a value of exactly 1 enables refresh; a missing key reads as 0, so refresh stays
        // off.
        return RemoteConfig.configReader.getInt(
            "a_route_plan_order_change_auto_refresh_switch",
            0
        ) == 1
    }
}
