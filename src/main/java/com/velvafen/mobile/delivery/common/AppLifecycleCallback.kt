/*
 * Handles the app's moves between foreground and background as an AppStateManager listener. On
 * each move it sets PhoneInfo.isForeGround, posts AppForegroundEvent, logs a real-time event id
 * and updates location tracking. The foreground path also refreshes expired grayscale and Knight
 * configs and re-enables DadaSecurityManager. For a logged-in user it posts sticky EventBus events
 * chosen by work mode; sticky events stay cached, so subscribers that register later still receive
 * them. The background path hands the remaining work to SDKInit.onEnterBackground.
 */
package com.velvafen.mobile.delivery.common

import android.text.TextUtils
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.sec.DadaSecurityManager
import com.velvafen.mobile.delivery.event.AppForegroundEvent
import com.velvafen.mobile.delivery.event.GetNoAckDispatchOrder
import com.velvafen.mobile.delivery.event.OfflineDataTimeInconsistentEvent
import com.velvafen.mobile.delivery.event.RequestTasksTodoEvent
import com.velvafen.mobile.delivery.event.UniquePassiveOrderEvent
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentRevealEvent
import com.velvafen.mobile.delivery.event.land.LandScoreEvent
import com.velvafen.mobile.delivery.event.resident.GetNoAckResidentListEvent
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import lib.base.biz.main.common.AppStateManager
import app.common.permission.WorkModeUtils
import app.event.gateway.LocationPermissionUtils
import app.common.offline.OfflineControl
import app.main.delivery.common.module.debug.DebugHelper
import app.plugin.PluginWorkUtil
import app.safety.config.AppSignChecker
import app.safety.config.FloatingWindowPermission
import app.interceptor.gateway.TrafficEventListener
import k.i.k.file.LogUtil
import app.util3.AppContextHolder
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import org.greenrobot.eventbus.EventBus

class AppLifecycleCallback : AppStateManager.Listener {

    override fun onForeground() {
        // Drops any post of SDKInit's background task that has not run yet from the main handler,
        // so it does not fire after the app has come back.
        AppContextHolder.getMainHandler().removeCallbacks(SDKInit.getBackgroundTask())
        AppLogSender.setRealTimeLog("1006306", "")

        GrayscaleUtil.refreshGrayIfExpired()
        // The flag is set before AppForegroundEvent is posted, so subscribers that read
        // PhoneInfo.isForeGround see the new state.
        PhoneInfo.isForeGround = true
        EventBus.getDefault().post(AppForegroundEvent())

        // Stored as 1 or 0, not as a Boolean, and refreshed on each foreground because the user
        // may have changed the permission while away.
        PhoneInfo.isGrantedForBackgroundLocation = if (LocationPermissionUtils.hasBackgroundLocationPermission()) 1 else 0
        if (Transporter.isLogin()) {
            // The installed-app list is synced before the signatures are uploaded, and only for a logged-in user.
            AppSignChecker.refreshAppListIfDue()
            AppSignChecker.uploadAllAppsSignIfDue()
            val get = Transporter.get()
            // Needs both the push switch on the transporter and crowd or full-time mode.
            if (get.isOpenPush() && WorkModeUtils.isCrowdOrFullTimeMode()) {
                EventBus.getDefault().postSticky(UniquePassiveOrderEvent())
            }

            if (WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode()) {
                val switchValue = RemoteConfig.getString("no_ack_resident_list", "0")
                // Only the exact string "1" turns this on; the default "0" or any other value
                // leaves it off.
                if (!TextUtils.isEmpty(switchValue) && "1" == switchValue) {
                    EventBus.getDefault().postSticky(GetNoAckResidentListEvent())
                }
            }

            if (WorkModeUtils.isCrowdOrFullTimeMode()) {
                EventBus.getDefault().postSticky(GetNoAckDispatchOrder())
                EventBus.getDefault().postSticky(WeakAssignmentRevealEvent())
            }

            if (WorkModeUtils.isInstantMode()) {
                EventBus.getDefault().postSticky(LandScoreEvent())
            }

            LogUtil.logLong("offline", "切换到前台，需要检查离线上报数据的日期，如果日期不一致，拉取最新的数据")
            // When the offline result is not fresh, the event asks subscribers to fetch the latest
            // data, as the log lines above say.
            if (!OfflineControl.isResultFresh()) {
                LogUtil.logLong("offline", "切换到前台，需要检查离线上报数据的日期，日期不一致，拉取最新的数据")
                EventBus.getDefault().post(OfflineDataTimeInconsistentEvent())
            }
        }

        // Clears the stored floating-window count on each foreground before the window is started
        // again.
        SharedPrefs.prefs().remove("back_floating_window_count")
        FloatingWindowPermission.startFloatingWindowIfNeeded()
        if (DevUtil.isDebug()) {
            DebugHelper.showIfNeeded(DadaApplication.getInstance().getTopActivity())
        }

        TrafficEventListener.flushDailyTraffic()

        // 从后台切回前台检测配置是否过期
        if (KnightConfigUtil.isConfigExpired()) {
            KnightConfigUtil.refreshConfig()
        }

        // This check includes JD mode and also requires a login, so it is kept apart from the
        // logged-in block above.
        if ((WorkModeUtils.isJdMode() || WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode()) && Transporter.isLogin()) {
            EventBus.getDefault().post(RequestTasksTodoEvent())
        }

        DadaSecurityManager.enable(true)
        PluginWorkUtil.updateLocationTracking()
    }

    override fun onBackground() {
        AppLogSender.setRealTimeLog("1006307", "")
        // Mirrors onForeground: the flag is cleared before the same AppForegroundEvent is posted,
        // and a different real-time log id is sent.
        PhoneInfo.isForeGround = false
        EventBus.getDefault().post(AppForegroundEvent())
        FloatingWindowPermission.onAppBackground()
        if (DevUtil.isDebug()) {
            DebugHelper.showIfNeeded(DadaApplication.getInstance().getTopActivity())
        }

        // Background-side SDK work is left to SDKInit, whose background task onForeground removes
        // from the main handler.
        SDKInit.onEnterBackground()
        PluginWorkUtil.updateLocationTracking()
    }
}
