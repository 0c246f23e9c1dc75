/*
 * Answers H5 bridge calls from a web view fragment: entry-state queries, event reports and native
 * page launches, each taking a JSONObject and returning a JSON string. Scenes are checked against
 * AiHelperScene.allGuideSceneKeys(), and an unknown scene gets a failure payload without touching
 * local state. Guide counters and the closed-today flag live in AiHelperGuideStore; reported
 * events update them and success payloads read them back. An entry-state query can also answer
 * later through a named JavaScript function, posted to the web view and dropped after release.
 */
package com.velvafen.mobile.delivery.aihelper

import android.app.Activity
import app.aihelper.AiHelperEntryState
import app.aihelper.AiHelperLog
import app.common.permission.WorkModeUtils
import app.event.gateway.LocationPermissionUtils
import app.navigation.RouteNavigator
import app.util3.AppContextHolder
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.webview.BaseWebViewFragment
import org.json.JSONObject
import java.util.Locale

/**
 * AI 小助手 H5 桥接管理器。
 *
 * 当前管理器负责处理三项核心能力：
 * 1. H5 查询入口态：返回入口态，并补充当日关闭、当日展示次数等本地字段。
 * 2. H5 上报事件：入口点击、入口暴露、弹窗暴露、手动关闭等埋点上报。
 * 3. H5 拉起原生页面：在 App 内按受控范围打开指定原生页面。
 */
class AiHelperH5BridgeManager(
    private val host: BaseWebViewFragment,
) {

    /**
     * 桥接器是否已释放；释放后不再回调 H5。
     */
    @Volatile
    private var released: Boolean = false

    /**
     * 处理 H5 查询入口态请求。
     *
     * 返回当前入口态，并补充当日关闭、当日展示次数等本地字段。
     * 传入 callbackMethod 时，入口态加载完成后再通过该方法回调 H5。
     */
    fun getEntryState(params: JSONObject): String {
        val scene = params.optString("scene", "").trim()
        val requestId = params.optString("requestId", "").trim()
        val callbackMethod = normalizeCallbackMethod(params.optString("callbackMethod", ""))
        val entryType = params.optString("entryType", "").trim()
        // The page start time is the default. A sent value of 0 or below also falls back to it.
        val pageResumeAtMs = params.optLong("pageResumeAtMs", host.webViewPageStartTime)
        val startTime = if (pageResumeAtMs > 0) pageResumeAtMs else host.webViewPageStartTime
        // A blank or unknown scene returns success false with every state field zeroed, and
        // AiHelperEntryStateManager is never asked.
        if (!isAiHelperScene(scene)) {
            val lastState = AiHelperEntryState(
                showEntrance = false,
                canShowGuide = false,
            )
            return buildStatePayload(scene, requestId, lastState, false).toString()
        }
        // The return value carries the state available now. When a callback method is given,
        // loadEntryState later delivers a second payload through invokeJsCallback with the same
        // scene and requestId.
        val state = AiHelperEntryStateManager.getEntryState(scene, startTime, entryType)
        if (!callbackMethod.isNullOrBlank()) {
            AiHelperEntryStateManager.loadEntryState(scene, startTime, entryType) { loadedState ->
                invokeJsCallback(callbackMethod, buildStatePayload(scene, requestId, loadedState, true))
            }
        }
        return buildStatePayload(scene, requestId, state, true).toString()
    }

    /**
     * 处理 H5 上报事件。
     *
     * 负责打埋点和改变本地状态；如果是 guide_shown，则同步写入最近一次展示时间和每日展示次数，
     * 用于后续的展示频率控制。
     */
    fun handleReportEvent(params: JSONObject): String {
        val scene = params.optString("scene", "").trim()
        val requestId = params.optString("requestId", "").trim()
        // Aliases collapse to the four internal event names. An unrecognized event becomes "" and
        // is rejected the same way as an unknown scene.
        val event = normalizeEvent(params.optString("event", ""))
        val tip = params.optString("tip", "").trim()
        if (!isAiHelperScene(scene) || event.isEmpty()) {
            return buildReportPayload(scene, requestId, event, false).toString()
        }
        when (event) {
            EVENT_ENTRY_CLICK -> {
                AiHelperLog.logPageClick(scene)
            }

            EVENT_ENTRY_SHOWN -> {
                AiHelperLog.logPageShow(scene)
            }

            // This is the only event that advances the daily count and last-show time checked by
            // shouldShowGuide. Entry exposure is only logged.
            EVENT_GUIDE_SHOWN -> {
                AiHelperLog.logPageShowWithExtra(scene, tip)
                AiHelperGuideStore.recordShown(scene)
            }

            EVENT_MANUAL_CLOSE -> {
                // The closed flag makes shouldShowGuide return false for every scene until the
                // stored day changes.
                AiHelperGuideStore.closeToday()
            }
        }
        // The payload is built after the state change, so it already shows the new count or closed
        // flag.
        return buildReportPayload(scene, requestId, event, true).toString()
    }

    /**
     * 在原生页面执行拉起动作。
     */
    fun handleOpenPage(params: JSONObject): String {
        // Page codes are trimmed and lowercased with Locale.ROOT, so matching ignores case.
        val pageCode = params.optString("pageCode", "").trim().lowercase(Locale.ROOT)
        val requestId = params.optString("requestId", "").trim()
        // success only means an action was resolved and handed to runOnUiThread. A permission
        // check inside the action that fails still reports true.
        val success = openNativePage(pageCode)
        return buildOpenPagePayload(pageCode, requestId, success).toString()
    }

    /**
     * 释放桥接器。
     */
    fun release() {
        released = true
    }

    private fun isAiHelperScene(scene: String): Boolean {
        return scene in AiHelperScene.allGuideSceneKeys()
    }

    private fun openNativePage(pageCode: String): Boolean {
        // A detached fragment, or a finishing or destroyed activity, gives false before any action
        // is resolved.
        val activity = host.activity ?: return false
        if (activity.isFinishing || activity.isDestroyed) return false
        val action = resolveNativePageAction(pageCode, activity) ?: return false
        activity.runOnUiThread(action)
        return true
    }

    private fun buildReportPayload(
        scene: String,
        requestId: String,
        event: String,
        success: Boolean,
    ): JSONObject {
        return JSONObject().apply {
            put("success", success)
            put("scene", scene)
            put("event", event)
            if (requestId.isNotBlank()) {
                put("requestId", requestId)
            }
            // Local counters are added only on success. A failed report carries just success,
            // scene, event and an optional requestId.
            if (success && isAiHelperScene(scene)) {
                put("closedToday", AiHelperGuideStore.isClosedToday())
                put("hasShownGuideToday", AiHelperGuideStore.hasShownToday(scene))
                put("sceneTodayShowCount", AiHelperGuideStore.getDayShowCount(scene))
            }
        }
    }

    private fun buildOpenPagePayload(
        pageCode: String,
        requestId: String,
        success: Boolean,
    ): JSONObject {
        return JSONObject().apply {
            put("success", success)
            put("pageCode", pageCode)
            if (requestId.isNotBlank()) {
                put("requestId", requestId)
            }
        }
    }

    private fun buildStatePayload(
        scene: String,
        requestId: String,
        state: AiHelperEntryState,
        success: Boolean,
    ): JSONObject {
        // The count is read once, so hasShownGuideToday and sceneTodayShowCount always agree with
        // each other.
        val todayShowCount = if (success) AiHelperGuideStore.getDayShowCount(scene) else 0
        return JSONObject().apply {
            put("success", success)
            put("scene", scene)
            if (requestId.isNotBlank()) {
                put("requestId", requestId)
            }
            // 入口态字段直接透传给 H5 页面
            put("showEntrance", success && state.showEntrance)
            put("canShowGuide", success && state.canShowGuide)
            put("content", if (success) state.content else "")
            put("remainingExposeMs", if (success) state.remainingExposeMs else 0L)
            put("autoCloseMs", if (success) state.autoCloseMs else 0L)
            put("entryType", if (success) state.entryType else "")
            put("closedToday", if (success) AiHelperGuideStore.isClosedToday() else false)
            put("hasShownGuideToday", todayShowCount > 0)
            put("sceneTodayShowCount", todayShowCount)
        }
    }

    private fun normalizeCallbackMethod(rawCallbackMethod: String?): String? {
        val method = rawCallbackMethod?.trim().orEmpty()
        if (method.isEmpty()) {
            return null
        }
        // For example, "javascript:onState" becomes "onState". Blank input gives null, so no
        // delayed callback is scheduled.
        return method.removePrefix("javascript:")
    }

    // 我们内部统一了事件命名，前端如果有特殊的命名则兼容一下
    private fun normalizeEvent(rawEvent: String): String {
        // Matching uses the trimmed, lowercased value, so "Guide_Exposed" maps to guide_shown.
        return when (rawEvent.trim().lowercase(Locale.ROOT)) {
            "shown", EVENT_GUIDE_SHOWN, "guide_exposure", "guide_exposed" -> EVENT_GUIDE_SHOWN
            "entry_shown", "entry_show", "entry_exposure", "entry_exposed" -> EVENT_ENTRY_SHOWN
            "entry_click", "entry_clicked" -> EVENT_ENTRY_CLICK
            "guide_manual_close", "manual_close" -> EVENT_MANUAL_CLOSE
            else -> ""
        }
    }

    /**
     * This check is applied to the page code in resolveNativePageAction, not to a guide scene key.
     */
    private fun isHeatMapScene(scene: String): Boolean {
        return scene == "heat_map"
    }

    private fun resolveNativePageAction(
        pageCode: String,
        activity: Activity,
    ): (() -> Unit)? {
        // 热力图仅在满足工作模式条件时可打开
        if (isHeatMapScene(pageCode) && !WorkModeUtils.isCrowdOrFullTimeMode()) {
            // A null action makes openNativePage report false for heat_map outside crowd or
            // full-time mode.
            return null
        }
        return when (pageCode) {
            "heat_map" -> {
                {
                    // This lambda runs later on the UI thread. It navigates only if
                    // requestFineLocationPermission returns true at that moment; otherwise nothing
                    // opens.
                    val hasPermission = LocationPermissionUtils.requestFineLocationPermission(
                        activity,
                        "用于查看附近可接订单，保障您正常使用",
                    )
                    if (hasPermission) {
                        ARouter.getInstance().build("/heatMap/activity").navigation()
                    }
                }
            }

            "change_phone" -> {
                { RouteNavigator.openChangePhone() }
            }

            "assist_volume" -> {
                { RouteNavigator.openVolumeSettings() }
            }

            "service_center" -> {
                { RouteNavigator.openServiceCenter() }
            }

            "route_plan" -> {
                {
                    val hasPermission = LocationPermissionUtils.requestFineLocationPermission(
                        activity,
                        AppContextHolder.Default.appContext().getString(R.string.request_location_permission_route_plan),
                    )
                    if (hasPermission) {
                        // -1 is passed to openRoutePlan as given. Like heat_map, the page opens
                        // only when the permission call returns true.
                        RouteNavigator.openRoutePlan(-1)
                    }
                }
            }

            else -> null
        }
    }

    private fun invokeJsCallback(
        callbackMethod: String,
        payload: JSONObject,
    ) {
        // released is checked here to skip posting, and again inside the posted block, because
        // release can run before the queued block executes.
        if (released) {
            return
        }
        // If the web view is already null, nothing is posted.
        host.webView?.post {
            if (released || host.webView == null) {
                return@post
            }

            val webView = host.webView
            // The script calls the function only if the name is defined on the page. The payload
            // arrives as a quoted JSON string, not as an object.
            webView?.evaluateJavascript(
                "$callbackMethod&&$callbackMethod(${JSONObject.quote(payload.toString())})",
                null,
            )
        }
    }

    /**
     * These are the canonical event names: normalizeEvent maps aliases onto them and
     * handleReportEvent switches on them.
     */
    private companion object {

        private const val EVENT_ENTRY_CLICK = "entry_click"
        private const val EVENT_ENTRY_SHOWN = "entry_shown"
        private const val EVENT_GUIDE_SHOWN = "guide_shown"
        private const val EVENT_MANUAL_CLOSE = "guide_manual_close"
    }
}
