/*
 * Coordinates the risk-control SDK. It loads remote switches, initializes the SDK, scans responses
 * for code 605 and, when one carries a disposal rpId, opens the SDK's risk page on the current
 * activity. Outgoing requests pass through decorateRequest, which adds a package header, the SDK
 * version, X-Rp-Ext built from a confirmed rpId plus evToken, and extra cookies. Shared state
 * (jumping, riskJumping, degraded, the rpId maps, evToken, counters) is written by doJumpToRisk,
 * the detection coroutine and DortaNorCallback. init2 must run first: until it succeeds,
 * decorateRequest and getResponseHeaders do nothing and doJumpToRisk only sends an event.
 */
package com.velvafen.basic.module.shendun

import android.app.Application
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.mobile.library.http.HttpInterceptor
import com.google.gson.stream.JsonReader
import com.weltetia.app.mall.bundle.jdrhsdk.JDDortaNorActivity
import com.weltetia.app.mall.bundle.jdrhsdk.api.JDDortaNorManager
import com.weltetia.app.mall.bundle.jdrhsdk.api.JDDortaNorOption
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import app.biometric.BiometricHelper
import app.activity.ActivityState
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import app.util3.ViewUtils
import app.device.guard.jma.JMACardManager
import app.plugin2.PluginStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.Headers
import okhttp3.Request
import java.io.StringReader
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers

class ShenDunManager private constructor() {

    companion object {
        @Volatile
        private var instance: ShenDunManager? = null

        @JvmStatic
        fun getInstance(): ShenDunManager {
            // Double-checked locking: the volatile read skips the lock once the instance is set,
            // and the second check inside the lock keeps two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: ShenDunManager().also { instance = it }
            }
        }
    }

    private var initialized = false
    private var shenDunEnabled = false
    private var activityStack: ActivityState? = null
    /**
     * True only if the app was in the foreground at the last updateColorStaleReady call; it gates
     * the missing-sdtoken event in buildRiskCookie.
     */
    private var colorStaleReady = false

    /**
     * Set when doJumpToRisk commits to a jump, and cleared by a callback, by a thrown error or by
     * the 30s watchdog; while it is set, further jumps are refused. It is volatile because the
     * IO-dispatched watchdog also reads and writes it.
     */
    @Volatile
    internal var jumping = false
    internal var failCount = 0

    // 连续处置失败次数，处置成功后清零
    internal var errorCount = 0
    /**
     * Taken from the success callback and cleared at the start of every new 605 handling.
     */
    internal var evToken: String? = null

    internal val tag = "ShenDunManager"

    // 需要过滤的 functionId 列表，可由远程配置覆盖
    private var filterFunctionIds = mutableListOf("ddk_v1_batch_upload_coord", "ddk_transporterinfo_updateCoordinator_v1")

    /**
     * Exact match against the list; filtered ids are neither decorated nor scanned for 605.
     */
    private fun isFilterFunction(functionId: String): Boolean = filterFunctionIds.contains(functionId)

    // region &&-- handleRiskConfig 开关 --&&

    private var addHeaderSwitch = true
    /**
     * These defaults match the values restored when loadHandleRiskConfig fails.
     */
    private var deleteRpIdMappingSwitch = true
    private var addCookieSwitch = true
    private var errorDotSwitch = true
    private var colorStaleRisk = false
    private var packageDowngrade = false

    // endregion

    /**
     * 是否已降级：半小时内两次成功处置 或 jumpToDortaNor 返回失败
     * true 时 X-Referer-Package 使用 temp 包名
     */
    private var degraded = false

    /** 跳转后 3s 风控页仍未打开时为 true，处置回调后重置 */
    @Volatile
    internal var riskJumping = false

    // region &&-- SdToken --&&

    internal var useSdToken = false
    internal var sdTokenTime = "60"
    /**
     * True only after setConfigHelper succeeded. buildRiskCookie and getResponseHeaders require
     * it, so a failed registration disables sdtoken use until init2 runs again.
     */
    private var configHelperSet = false

    // endregion

    // region &&-- X-Rp-Ext --&&

    internal val confirmedRpIds: MutableMap<String, String> = ConcurrentHashMap()
    /**
     * pendingRpIds holds the rpIds of the jump in progress, keyed by functionId, and
     * confirmedRpIds holds them after a success. Concurrent maps let different threads read and
     * write them without external locking.
     */
    internal val pendingRpIds: MutableMap<String, String> = ConcurrentHashMap()

    // endregion

    // region &&-- 时间监控 --&&

    private val slowCallThresholdMs = 100L

    /**
     * Runs method synchronously and returns its result. Only runs longer than 100ms, for example
     * 150ms, are logged and reported. An exception from method propagates with no timing report.
     */
    fun <T> timeMethod(methodName: String, method: () -> T): T {
        val startTime = System.currentTimeMillis()
        val result = method()
        val duration = System.currentTimeMillis() - startTime
        if (duration > slowCallThresholdMs) {
            DevUtil.d(tag, "timeMethod: $methodName took ${duration}ms (threshold: ${slowCallThresholdMs}ms)")
            AppLogSender.sendLogNew(
                1106352, EventParams.factory.create()
                    .put("methodName", methodName).put("duration", duration).params
            )
        }
        return result
    }

    // endregion

    // region &&-- 半小时内两次成功处置检测 --&&

    private val successTimestamps = mutableListOf<Long>()
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    private val successWindowMs = 30 * 60 * 1000L

    internal fun trackSuccessCount() {
        val now = System.currentTimeMillis()
        // Old entries are pruned first, so the size check counts only recent successes. Successes
        // at minute 0 and minute 20 give size 2 and degrade; at minute 0 and minute 40 the first
        // is dropped and the size stays 1.
        successTimestamps.removeAll { it < now - successWindowMs }
        successTimestamps.add(now)
        if (successTimestamps.size >= 2) {
            markDegraded("半小时内触发两次成功处置")
        }
    }

    // endregion

    fun updateColorStaleReady() {
        // A null stack counts as background.
        colorStaleReady = activityStack?.isAppForeground() == true
    }

    private val isActive: Boolean get() = initialized && shenDunEnabled
    private val isSdTokenActive: Boolean get() = useSdToken && isActive

    /**
     * All switches are loaded before shenDunEnabled is checked, so they are current even when the
     * SDK stays off.
     */
    fun init2(application: Application, appForegroundStack: ActivityState?) {
        loadShenDunSwitch()
        loadHandleRiskConfig()
        loadSdTokenSwitch()
        loadSdTokenTime()
        if (!shenDunEnabled) {
            return
        }
        activityStack = appForegroundStack
        updateColorStaleReady()
        try {
            // Set before the SDK calls and reset to false in the catch block if any of them
            // throws, so a failed init leaves the manager inactive.
            initialized = true
            timeMethod("init") {
                DevUtil.d(tag, "initShenDun--start")
                val risHelper = RiskInfoHelperImpl()
                JDDortaNorManager.getInstance().init(application, risHelper)
                    .setDebugLog(false).setDebugHost(false)
                JDDortaNorManager.getInstance().setColorStaleRisk(colorStaleRisk)
                if (useSdToken) {
                    // A failure here is caught locally, so the SDK stays initialized but without
                    // sdtoken support.
                    try {
                        JDDortaNorManager.getInstance().setConfigHelper(RiskConfigHelperImpl(this))
                        configHelperSet = true
                    } catch (e: Throwable) {
                        configHelperSet = false
                        DevUtil.d(tag, "setConfigHelper--error: ${e.message}")
                        AppLogSender.sendLogNew(
                            1106463, EventParams.factory.create()
                                .put("error", e.message).params
                        )
                    }
                }
                DevUtil.d(tag, "initShenDun--end")
            }
        } catch (e: Throwable) {
            initialized = false
            DevUtil.d(tag, "initShenDun--error")
            AppLogSender.sendLogNew(
                1106350,
                EventParams.factory.create().put("error", e.message).params
            )
        }
    }

    fun getResponseHeaders(headers: Headers?) {
        // isSdTokenActive already includes isActive.
        if (headers == null || !isActive || !isSdTokenActive || !configHelperSet) return
        runCatching {
            val headerMap = mutableMapOf<String, String>()
            // Repeated header names keep only the last value, because the map is keyed by name.
            for (i in 0 until headers.size()) {
                headerMap[headers.name(i)] = headers.value(i)
            }
            JDDortaNorManager.getInstance().setResponseHeaders(headerMap)
        }.onFailure {
            DevUtil.d(tag, "getResponseHeaders--error: ${it.message}")
            AppLogSender.sendLogNew(
                1106464, EventParams.factory.create()
                    .put("error", it.message).params
            )
        }
    }

    /**
     * 构建风控 Cookie 片段（wskey、unionwsws、x-rp-evtoken、sdtoken）
     * 供 decorateRequest 拼入请求 cookie
     */
    fun buildRiskCookie(): String {
        // Each part ends with ';' and is added only when non-empty, e.g.
        // "wskey=a;x-rp-evtoken=b;". If anything throws, the parts appended so far are still
        // returned and an event is sent.
        var cookie = ""
        runCatching {
            val wsKey = HttpInterceptor.getWsKey()
            val unionwsws = buildFingerprintJson()
            val evToken = JDDortaNorManager.getInstance().getDortaNorToken()
            if (!wsKey.isNullOrEmpty()) {
                cookie += "wskey=${wsKey};"
            }
            if (unionwsws.isNotEmpty()) {
                cookie += "unionwsws=${unionwsws};"
            }
            if (!evToken.isNullOrEmpty()) {
                cookie += "x-rp-evtoken=${evToken};"
            }
            if (useSdToken && configHelperSet) {
                val sdToken = JDDortaNorManager.getInstance().sdToken
                if (sdToken.isNullOrEmpty()) {
                    // A missing sdtoken is reported only while the app was last seen in the
                    // foreground.
                    if (colorStaleReady) {
                        AppLogSender.sendLogNew(1106490, "")
                    }
                } else {
                    cookie += "sdtoken=${sdToken};"
                }
            }
        }.onFailure {
            AppLogSender.sendLogNew(
                1106366, EventParams.factory.create()
                    .put("errorMsg", it.message).params
            )
        }
        return cookie
    }

    /**
     * 构建 unionwsws（device finger + jma finger）
     */
    private fun buildFingerprintJson(): String {
        // Returns a JSON object with both keys, either of which may be an empty string, when at
        // least one fingerprint exists, and otherwise an empty string. The JMA fingerprint is used
        // only when getFingerType() is 1, and any exception is dropped silently, giving an empty
        // result.
        var unionwsws = ""
        runCatching {
            val devFinger = BiometricHelper.getToken(AppContextHolder.getContext(), PhoneInfo.userId)
            val jmaFinger = if (JMACardManager.getFingerType() == 1) {
                JMACardManager.getJmaFingerV2() ?: ""
            } else {
                ""
            }
            if (devFinger.isNotEmpty() || jmaFinger.isNotEmpty()) {
                val fingerInfo = mapOf(
                    "devicefinger" to devFinger,
                    "jmafinger" to jmaFinger
                )
                unionwsws = JsonUtil.toJsonString(fingerInfo) ?: ""
            }
        }
        return unionwsws
    }

    /**
     * Streams the body and reads only the top-level code and disposal.rpId, skipping every other
     * value. A body that is not a JSON object makes beginObject throw, which is then reported
     * through onFailure when errorDotSwitch is on.
     */
    fun onResponse(functionId: String, body: String, headers: Headers?) {
        if (!shenDunEnabled) return
        if (isFilterFunction(functionId)) return
        runCatching {
            // Gson's nextString also accepts numeric tokens, so both 605 and "605" compare equal
            // to "605" below.
            val reader = JsonReader(StringReader(body))
            var code: String? = null
            var rpId: String? = null
            reader.use {
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "code" -> code = reader.nextString()
                        "disposal" -> {
                            reader.beginObject()
                            while (reader.hasNext()) {
                                when (reader.nextName()) {
                                    "rpId" -> rpId = reader.nextString()
                                    else -> reader.skipValue()
                                }
                            }
                            reader.endObject()
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
            }

            // Only code 605 goes on; a 605 without an rpId is reported and then dropped.
            if (code != "605") return
            if (rpId.isNullOrEmpty()) {
                if (errorDotSwitch) {
                    AppLogSender.sendLogNew(
                        1106363, EventParams.factory.create()
                            .put("url", functionId).put("errorMsg", "rpId is empty").params
                    )
                }
                return
            }

            val cookieWsKey = headers?.get("cookie") ?: ""
            // rpId is non-empty here because of the check above.
            doJumpToRisk(rpId!!, body, functionId, cookieWsKey)
        }.onFailure {
            if (errorDotSwitch) {
                AppLogSender.sendLogNew(
                    1106363, EventParams.factory.create()
                        .put("url", functionId).put("errorMsg", it.message).params
                )
            }
        }
    }

    private fun isDotDelegateEnabled(): Boolean {
        val switchValue = RemoteConfig.getInt("a_dada_605_dot_delegate_switch", 1)
        return switchValue == 1
    }

    /**
     * Checks only initialized, not shenDunEnabled. The body runs on the main dispatcher with no
     * suspension point, so the jumping check and the set below cannot interleave between calls.
     */
    fun doJumpToRisk(rpId: String, body: String, functionId: String, cookieWsKey: String) {
        if (!initialized) {
            AppLogSender.sendLogNew(1106372, "")
            return
        }

        MainScope().launch {
            try {
                // With no jump in progress, stale pending ids are dropped. During a jump they are
                // kept, so a success confirms every functionId that got a 605 meanwhile.
                if (!jumping) {
                    pendingRpIds.clear()
                }
                // Every 605 clears the token and the confirmed ids, so requests sent during a new
                // disposal carry no X-Rp-Ext from an earlier one.
                evToken = null
                confirmedRpIds.clear()
                pendingRpIds[functionId] = rpId

                AppLogSender.sendLogNew(
                    1106353, EventParams.factory.create()
                        .put("url", functionId)
                        .put("response", body)
                        .put("cookie", cookieWsKey)
                        .put("eid", BiometricHelper.getToken(AppContextHolder.getContext(), PhoneInfo.userId))
                        .params
                )

                val topActivity = activityStack?.getCurrentActivity()

                // 当前页面不可用时不跳转风控页
                if (ViewUtils.isActivityUnavailable(topActivity)) {
                    AppLogSender.sendLogNew(1106364, "")
                    return@launch
                }
                // The rpId has already been recorded above, so a second 605 during a jump is
                // confirmed by that jump's callback without starting another.
                if (jumping) return@launch
                jumping = true

                val option = JDDortaNorOption().apply {
                    setResponse(body)
                }

                // Both callbacks overwrite this with an empty string, so a non-empty value from
                // getNoResponse means a jump started but no callback has cleared it.
                saveNoResponse(functionId)

                // Started before the SDK call so the 3s and 30s checks time the whole jump.
                startRiskDetection(functionId)
                timeMethod("jumpToDortaNor") {
                    JDDortaNorManager.getInstance().jumpToDortaNor(
                        topActivity, option,
                        DortaNorCallback(this@ShenDunManager, functionId)
                    )
                }
            } catch (e: Throwable) {
                // Clearing jumping lets a later 605 try again.
                jumping = false
                cancelDetectionJob()
                AppLogSender.sendLogNew(
                    1106357, EventParams.factory.create()
                        .put("url", functionId)
                        .put("errorMsg", e.message)
                        .put("eid", BiometricHelper.getToken(AppContextHolder.getContext(), PhoneInfo.userId))
                        .params
                )
            }
        }
    }

    fun getNoResponse(): String? {
        return SharedPrefs.getInstance().getString("key_risk_handler_no_response", "")
    }

    fun saveNoResponse(functionId: String) {
        SharedPrefs.getInstance().putString("key_risk_handler_no_response", functionId)
    }

    private var detectionJob: Job? = null

    internal fun cancelDetectionJob() {
        runCatching {
            // Only an active job is cancelled; a finished job's reference stays until
            // startRiskDetection replaces it.
            detectionJob?.takeIf { it.isActive }?.also {
                it.cancel()
                detectionJob = null
            }
        }
    }

    fun logUnhandled605(body: String) {
        // Returns in the normal state (active, not package-downgraded, not degraded, page opened).
        // Otherwise any body containing both the substrings "605" and "rpId" is reported; this is
        // a plain substring test.
        if (isActive && !packageDowngrade && !degraded && !riskJumping) return
        if (body.contains("605") && body.contains("rpId")) {
            AppLogSender.sendLogNew(1106371, "")
        }
    }

    /**
     * 为风控请求添加 header
     * case1: 降级、包降级或风控页未打开 → 插入 "X-Referer-Package": "com.velvafen.mobile.android.temp"
     * case2: X-Rp-Ext 插入 {"evToken":"xxx","rpId":"xxx"}
     * case3: 其余情况 → 插入 "X-Referer-Package": "com.velvafen.mobile.android"
     * case4: 插入 "X-Rp-Client": 风控 SDK 版本
     */
    fun decorateRequest(builder: Request.Builder, functionId: String) {
        if (!isActive) return
        if (!addHeaderSwitch) return
        if (isFilterFunction(functionId)) return

        // case1 / case3
        if (!packageDowngrade && !degraded && !riskJumping) {
            builder.header("X-Referer-Package", "com.velvafen.mobile.android")
        } else {
            builder.header("X-Referer-Package", "com.velvafen.mobile.android.temp")
        }

        // case4
        runCatching {
            JDDortaNorManager.getInstance().getDortaNorVersion()
                ?.takeIf { it.isNotEmpty() }
                ?.let { builder.header("X-Rp-Client", it) }
        }

        // case2
        runCatching {
            // X-Rp-Ext is added only when this exact functionId has a confirmed rpId and evToken
            // is non-empty. For example, confirmed {a → r1} with evToken "t" gives a JSON object
            // holding evToken t and rpId r1. With deleteRpIdMappingSwitch on, it is sent once per
            // confirmation.
            confirmedRpIds[functionId]
                ?.takeIf { it.isNotEmpty() }
                ?.let { rpId ->
                    evToken?.takeIf { it.isNotEmpty() }
                        ?.let {
                            JsonUtil.toJsonString(mapOf("evToken" to it, "rpId" to rpId))
                        }
                        ?.takeIf { json -> json.isNotEmpty() }
                        ?.also { xRpExt ->
                            DevUtil.d(tag, "X-Rp-Ext: " + xRpExt)
                            builder.header("X-Rp-Ext", xRpExt)
                            if (deleteRpIdMappingSwitch) {
                                confirmedRpIds.remove(functionId)
                            }
                        }
                }
        }

        // region &&-- Cookie 拼接 --&&
        if (addCookieSwitch) {
            runCatching {
                val extraCookie = buildRiskCookie()

                // 将拼接后的 cookie 更新到 builder 中
                if (extraCookie.isNotEmpty()) {
                    // Builds a Request only to read the current cookie; if the builder has no URL
                    // yet, build() throws and runCatching skips the cookie step.
                    val oldCookie = builder.build().header("cookie") ?: ""
                    // Risk parts come first and the existing cookie follows directly, since each
                    // risk part already ends with ';'.
                    builder.header("cookie", extraCookie + oldCookie)
                }
            }
        }
        // endregion
    }

    /**
     * Re-reads every switch of this manager after a config update.
     */
    fun updateConfig() {
        // Does not re-run SDK init, so turning useSdToken on here has no effect on cookies until a
        // later init2 sets configHelperSet.
        loadShenDunSwitch()
        loadHandleRiskConfig()
        loadSdTokenSwitch()
        loadSdTokenTime()
    }

    fun loadSdTokenSwitch() {
        // While PluginStatus.isEnabled() is true, each loader keeps its previous value, which on
        // the first load is the field default.
        if (PluginStatus.isEnabled()) {
            return
        }
        // Off unless the config value is exactly 1.
        useSdToken = RemoteConfig.getInt("a_dada_use_sdtoken", 0) == 1
    }

    fun loadSdTokenTime() {
        if (PluginStatus.isEnabled()) {
            return
        }
        sdTokenTime = RemoteConfig.getString("a_dada_sdtoken_time", "60")
    }

    fun loadShenDunSwitch() {
        if (PluginStatus.isEnabled()) {
            return
        }
        // On by default; only a value other than 1 turns it off.
        val switch = RemoteConfig.getInt("a_dada_open_shen_dun_switch2", 1)
        shenDunEnabled = switch == 1
    }

    private fun loadHandleRiskConfig() {
        runCatching {
            if (PluginStatus.isEnabled()) {
                return@runCatching
            }
            val json = RemoteConfig.getConfig("a_dada_handle_risk_config2")
            // An empty config keeps the current switch values.
            if (json.isEmpty()) return@runCatching
            val config = JsonUtil.toJsonObj(json)
            DevUtil.d(tag, json)
            config?.let {
                // Each switch is on only when its value is exactly 1.
                addHeaderSwitch = it.getIntValue("handle_risk_add_header_switch") == 1
                deleteRpIdMappingSwitch = it.getIntValue("handle_risk_url_rp_id_mapping_delete_switch") == 1
                errorDotSwitch = it.getIntValue("handle_risk_error_dot_switch") == 1
                addCookieSwitch = it.getIntValue("handle_risk_add_cookie_switch") == 1
                colorStaleRisk = it.getIntValue("handle_risk_color_stale_risk_switch") == 1
                packageDowngrade = it.getIntValue("handle_risk_package_downgrade_switch") == 1
                val functionIds = it.getString("handle_risk_filter_function_ids")
                // Ids are separated by '@', so "a@b" gives [a, b]. An empty or missing value keeps
                // the current list instead of clearing it.
                val sourceFilterFunctionIds = functionIds?.takeIf { it.isNotEmpty() }?.split("@") ?: mutableListOf()
                if (sourceFilterFunctionIds.isNotEmpty()) {
                    filterFunctionIds = sourceFilterFunctionIds.toMutableList()
                    DevUtil.d(tag, "filterFunctionIds: $filterFunctionIds")
                }
            }
        }.onFailure {
            // Restores the defaults on any error; filterFunctionIds keeps whatever it held.
            addHeaderSwitch = true
            deleteRpIdMappingSwitch = true
            errorDotSwitch = true
            addCookieSwitch = true
            colorStaleRisk = false
            packageDowngrade = false
            AppLogSender.sendLogNew(1106365, "")
            DevUtil.d(tag, "updateHandleRiskConfig json convert error")
        }
    }

    internal fun markDegraded(detail: String?) {
        // Nothing shown sets degraded back to false, so once set, decorateRequest keeps sending
        // the temp package header for the rest of the manager's life.
        degraded = true
        AppLogSender.sendLogNew(
            1106368, EventParams.factory
                .create()
                .put("msg", detail).params
        )
    }

    private fun startRiskDetection(functionId: String) {
        cancelDetectionJob()
        // A new IO scope on each call; the job is kept so that callbacks and new jumps can cancel
        // it.
        detectionJob = CoroutineScope(Dispatchers.IO).launch {
            if (!this.isActive) return@launch
            DevUtil.d(tag, "1111111")
            delay(3000)
            // 3s 内没打开风控页则标记 riskJumping
            val topActivity = activityStack
            // After 3s, if the jump is still pending and the SDK's activity is not in the stack,
            // riskJumping switches decorateRequest to the temp header until a callback clears it.
            if (topActivity != null && jumping && !topActivity.hasActivityOf(JDDortaNorActivity::class.java)) {
                riskJumping = true
                AppLogSender.sendLogNew(
                    1106354, EventParams.factory
                        .create()
                        .put("url", functionId)
                        .put("eid", BiometricHelper.getToken(AppContextHolder.getContext(), PhoneInfo.userId))
                        .params
                )
                AppLogSender.sendLogNew(
                    1106368, EventParams.factory
                        .create().put("msg", "3秒还没打开页面").params
                )
            }
            DevUtil.d(tag, "2222222")
            // If a callback already cleared jumping, the 30s check is skipped.
            if (!jumping) return@launch
            // 共 30s 后仍未回调且风控页未打开则重置 jumping
            delay(30 * 1000L - 3000)
            DevUtil.d(tag, "3333333")
            if (jumping) {
                AppLogSender.sendLogNew(
                    1106356, EventParams.factory
                        .create()
                        .put("url", functionId)
                        .put("eid", BiometricHelper.getToken(AppContextHolder.getContext(), PhoneInfo.userId))
                        .params
                )
                // jumping is reset only when the risk page is absent; if the page is open, the
                // flag stays until a callback arrives.
                activityStack?.takeIf {
                    !it.hasActivityOf(JDDortaNorActivity::class.java)
                }?.also {
                    jumping = false
                }
            }
        }
    }
}
