/*
 * Bridges the host app and its delivery plugins: it builds parameter maps, calls named plugin
 * methods through PluginUtils, and acts on their result codes by routing, posting EventBus events
 * or showing toasts. Most page openings go through openPageWithScene, which first needs an
 * operator id; it takes the id from memory, then from SharedPrefs, and otherwise fetches a
 * courierId from the server before PluginDownloadManager starts. Plugin start-up runs xgInitTask
 * at most once through the xgInitDone flag; a failed plugin entry clears the flag so the task runs
 * again. All state sits in this singleton's fields and is not synchronized, so callers are
 * expected to stay on one thread.
 */
package com.velvafen.mobile.delivery.plugin

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.core.os.bundleOf
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.netty.TransPack
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.plugin.AuthCodeCheckEvent
import com.velvafen.mobile.delivery.pojo.DotBundle
import com.velvafen.mobile.delivery.pojo.RouterMessage
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.plugin.XiaoGeCourierInfo
import com.velvafen.mobile.library.http.HttpInterceptor
import com.draveto.sdk.care.base.messenger.ICareMessengerCallback
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.pojo.PushMessage
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.plugin2.PluginStatus
import app.plugin2.PluginUtils
import app.plugin2.ProcessReceiverManager
import app.navigation.RouteNavigator
import app.mqtt.push.PushMessage2
import app.net.api.ApiContainer
import app.plugin.PluginDownloadCallback
import app.plugin.download.PluginDownloadManager
import app.plugin.download.PluginPreferences
import app.util3.AppContextHolder
import app.util3.DeviceUtils
import app.util3.EventParams
import app.util3.JsonUtil2 as JsonUtil2Parse
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import org.greenrobot.eventbus.EventBus

object APKCareUtil {
    /**
     * When true, accepted notice dialogs route to the main screen; when false they route to the
     * welcome screen.
     */
    @JvmStatic
    var useKnightRouting = false
    /**
     * Counts calls to onErpLoginFail; nothing in this object resets it.
     */
    private var erpLoginFailCount = 0
    /**
     * Registered by setXGPluginInitTask and run by invokeXGInitTask or directly in the Xiaoge
     * process; xgInitDone marks that it has run.
     */
    private var xgInitTask: Runnable? = null
    private var xgInitDone = false
    /**
     * Time in milliseconds of the last canRunNow call, whether that call passed or not.
     */
    private var lastCheckTime: Long = 0

    /**
     * In-memory copy of the "key_operatorId_xiaoge" preference; an empty value means it is not
     * loaded yet.
     */
    private var operatorId: String = ""

    /**
     * Starts true and is cleared after the first successful plugin entry, so the
     * version-record-and-log step runs once per process unless a restart is requested.
     */
    private var pluginAvailable = true

    @JvmStatic
    fun showTopNoticeDialogByMqtt(
        actionId: String?,
        transPack: TransPack?,
        dotBundle: DotBundle?,
        data: JSONObject?
    ) {
        // canReject falls back to true when data is null or has no canReject key.
        val input = createBaseParams().apply {
            put("actionId", actionId.orEmpty())
            //是否允许关闭，不允许就不要提供关闭按钮x。
            put("canReject", data?.getBoolean("canReject") ?: true)
        }
        DevUtil.d("APKCareUtil", "showTopNoticeDialogByMqtt=>input:$input")
        DevUtil.d("APKCareUtil", "showTopNoticeDialogByMqtt=>transPack:" + transPack?.toString())
        DevUtil.d("APKCareUtil", "showTopNoticeDialogByMqtt=>data:" + data?.toString())


        PluginUtils.callMethod2(
            "jdl-dada-knight-plugin",
            "showTopNoticeDialog",
            input,
            object : ICareMessengerCallback {
                override fun onFinish(code: Int, map: HashMap<String, Any?>?) {
                    DevUtil.d(
                        "APKCareUtil",
                        "showTopNoticeDialogByMqtt=>invoke-transPack:${transPack?.toString()}"
                    )
                    DevUtil.d(
                        "APKCareUtil",
                        "showTopNoticeDialogByMqtt=>invoke-data:${data?.toString()}"
                    )
                    DevUtil.d(
                        "APKCareUtil",
                        "showTopNoticeDialogByMqtt=>code:$code, map:$map"
                    )
                    // Only result code 1 triggers navigation; any other code is logged and
                    // ignored.
                    if (code == 1) {
                        if (useKnightRouting) {
                            RouteNavigator.openMainWithPush(null)
                        } else {
                            RouteNavigator.openWelcomeWithPush(null)
                        }
                        // Posted as sticky so a subscriber that registers after the navigation
                        // above still receives the message.
                        EventBus.getDefault().postSticky(PushMessage2(transPack, dotBundle, data))
                    }
                }
            }
        )
    }

    @JvmStatic
    fun showTopNoticeDialogByPush(pushId: String?, pushMessage: PushMessage) {
        // Each parse step feeds the next: push content becomes a RouterMessage, its messageInfo
        // becomes a TransPack, and the actionData string becomes a JSONObject. A null at any step
        // leaves data null.
        val message = JsonUtil2Parse.parse(pushMessage.messageContent, RouterMessage::class.java)

        val transPack = message?.let {
            JsonUtil2Parse.parse(it.messageInfo, TransPack::class.java)
        }

        val data = transPack?.transData?.actionData?.let {
            // Malformed actionData JSON is swallowed by runCatching, so canReject then defaults to
            // true rather than throwing.
            kotlin.runCatching {
                JSON.parseObject(it)
            }.getOrNull()
        }

        val input = createBaseParams().apply {
            put("pushId", pushId.orEmpty())
            //是否允许关闭，不允许就不要提供关闭按钮x。
            put("canReject", data?.getBoolean("canReject") ?: true)
        }
        DevUtil.d("APKCareUtil", "showTopNoticeDialogByPush=>input:$input")
        PluginUtils.callMethod2(
            "jdl-dada-knight-plugin",
            "showTopNoticeDialog",
            input,
            object : ICareMessengerCallback {
                override fun onFinish(code: Int, map: HashMap<String, Any?>?) {
                    DevUtil.d("APKCareUtil", "showTopNoticeDialogByPush=>code:$code, map:$map")
                    // Unlike the MQTT path, this path posts no sticky event; it passes the
                    // original PushMessage to the route instead.
                    if (code == 1) {
                        if (useKnightRouting) {
                            RouteNavigator.openMainWithPush(pushMessage)
                        } else {
                            RouteNavigator.openWelcomeWithPush(pushMessage)
                        }
                    }
                }
            }
        )
    }

    @JvmStatic
    fun startActivity(map: HashMap<String, Any?>?) {
        // The cast changes only the declared value type; the map is passed to the plugin as it is,
        // and null passes through as null.
        @Suppress("UNCHECKED_CAST")
        PluginUtils.callMethod2("jdl-dada-knight-plugin", "startActivity", map as HashMap<String, Any>?, null)
    }

    /**
     * A null taskId is treated as 0 both when the download starts and when the scene trigger is
     * sent.
     */
    @JvmStatic
    fun openWaitDeliveryGuide(sceneType: ExpSceneType, taskId: Long? = 0) {
        // Scene code 1 with isDownloadNow true requests the download at once; a scene trigger is
        // sent only after the page opens successfully.
        openPageWithScene(
            1,
            "/wait_delivery_guide",
            true,
            sceneType,
            taskId ?: 0L,
            object : PluginDownloadCallback {
                override fun onDownloadFinished(
                    isSuccess: Boolean,
                    tips: String?,
                    errMsg: String?
                ) {
                    if (isSuccess) {
                        submitSceneTrigger(sceneType.value, taskId ?: 0)
                    } else {
                        // The plugin's tips text is preferred; the fixed fallback is shown only
                        // when tips is null.
                        DDToast.show(tips ?: "派件列表打开失败");
                        AppLogSender.sendLogNew(
                            1102028,
                            EventParams.of("enterName", "/wait_delivery_guide")
                                .put("errorMsg", errMsg)
                                .put("pluginUrl", PluginPreferences.getPluginUrl())
                                .put(
                                    "pluginVersionCode",
                                    PluginPreferences.getPluginVersionCode()
                                ).params
                        )
                    }
                }

            }
        )
    }

    /**
     * Same flow as openWaitDeliveryGuide, but for the gold take list route and with its own
     * fallback toast text.
     */
    @JvmStatic
    fun openGoldTakeList(sceneType: ExpSceneType, taskId: Long? = 0) {
        openPageWithScene(
            1,
            "/TakeExpress/GoldTakeListActivity",
            true,
            sceneType,
            taskId ?: 0L,
            object : PluginDownloadCallback {
                override fun onDownloadFinished(
                    isSuccess: Boolean,
                    tips: String?,
                    errMsg: String?
                ) {
                    if (isSuccess) {
                        submitSceneTrigger(sceneType.value, taskId ?: 0)
                    } else {
                        DDToast.show(tips ?: "揽收列表打开失败");
                        AppLogSender.sendLogNew(
                            1102028,
                            EventParams.of("enterName", "/TakeExpress/GoldTakeListActivity")
                                .put("errorMsg", errMsg)
                                .put("pluginUrl", PluginPreferences.getPluginUrl())
                                .put(
                                    "pluginVersionCode",
                                    PluginPreferences.getPluginVersionCode()
                                ).params
                        )
                    }
                }
            }
        )
    }

    @JvmStatic
    fun openMyProvisionPage() {
        // Goes through openPage, so no scene type or task id is sent and no scene trigger follows
        // a successful open.
        openPage(
            1,
            "/route_web_my_provision",
            true,
            object : PluginDownloadCallback {
                override fun onDownloadFinished(
                    isSuccess: Boolean,
                    tips: String?,
                    errMsg: String?
                ) {
                    if (!isSuccess) {
                        DDToast.show(tips ?: "计提页面打开失败");
                        AppLogSender.sendLogNew(
                            1102028,
                            EventParams.of("enterName", "/route_web_my_provision")
                                .put("errorMsg", errMsg)
                                .put("pluginUrl", PluginPreferences.getPluginUrl())
                                .put(
                                    "pluginVersionCode",
                                    PluginPreferences.getPluginVersionCode()
                                ).params
                        )
                    }
                }
            }
        )
    }

    @JvmStatic
    fun openIpSettingPage() {
        openPage(
            1,
            "/TestSettings/ipSetting",
            true,
            object : PluginDownloadCallback {
                // Failure shows a toast only; unlike the other page openers, nothing is logged.
                override fun onDownloadFinished(
                    isSuccess: Boolean,
                    tips: String?,
                    errMsg: String?
                ) {
                    if (!isSuccess) {
                        DDToast.show(tips ?: "环境设置页面打开失败")
                    }
                }
            }
        )
    }

    @JvmStatic
    fun submitSceneTrigger(sceneCode: Int, taskId: Long) {
        // Sent without waiting for a result: all three subscriber callbacks are empty, so an error
        // or failure response is dropped, and a null courier API skips the request.
        ApiContainer.getInstance().getCourierApi()
            ?.toFullTimeExperience(sceneCode, taskId)
            ?.executeWithOptions(null, false, false, object : ApiSubscriber<ResponseBody?>(false) {
                override fun onDadaSuccess(data: ResponseBody?) {
                }

                override fun onDadaError(ex: Throwable?) {
                }

                override fun onDadaFailure(rsp: ApiResponse<*>?) {
                }
            })
    }

    /**
     * Returns a new map on each call, so callers can add keys without affecting other calls.
     */
    @JvmStatic
    fun createBaseParams(): HashMap<String, Any> = HashMap<String, Any>().apply {
        //标记来源
        put("source", "dada_app")
    }

    @JvmStatic
    fun onLoginError(errMsg: String?) {
        // Action 2 goes to the delivery plugin before the toast; onErpLoginFail uses action 1.
        sendProcessLogin(2)
        DDToast.show(errMsg ?: "登录异常，请重新登录")
    }

    @JvmStatic
    fun requestXiaoGeAuth() {
        PluginUtils.callMethod2(
            "jdl-delivery-plugin",
            "authLoginApply",
            createBaseParams(),
            object : ICareMessengerCallback {
                override fun onFinish(
                    status: Int,
                    data: HashMap<String, Any?>?
                ) {
                    DevUtil.d("APKCareUtil", "authLoginApply=>status:${status}, authMap:${data}")
                    DevUtil.d("APKCareUtil", "onMethod() 收到小哥授权信息->准备跟达达后端交互认证授权信息")
                    // Only status 1 with a non-null map counts as a grant; any other case goes to
                    // onLoginError with the resource message.
                    if (status == 1 && data != null) {
                        @Suppress("UNCHECKED_CAST")
                        EventBus.getDefault().post(AuthCodeCheckEvent(data as Map<String, Any>))
                    } else {
                        onLoginError(AppContextHolder.getContext().getString(R.string.xiaoge_auth_info_error))
                    }
                }
            }
        )
    }

    @JvmStatic
    fun requestAuthLoginWithCallback(callback: ICareMessengerCallback) {
        // Targets the knight plugin rather than the delivery plugin used by requestXiaoGeAuth, and
        // hands the raw status and map to the caller without checking them.
        PluginUtils.callMethod2(
            "jdl-dada-knight-plugin",
            "authLoginApply",
            createBaseParams(),
            object : ICareMessengerCallback {
                override fun onFinish(status: Int, data: HashMap<String, Any?>?) {
                    callback.onFinish(status, data)
                }
            })
    }

    @JvmStatic
    fun canRunNow(): Boolean {
        val now = System.currentTimeMillis()
        // Each call updates lastCheckTime even when it returns false. For calls at 1000, 1200 and
        // 1600 ms with lastCheckTime at 1000 from earlier, the 1200 call fails (200 < 300) and the
        // 1600 call passes (400 ≥ 300); a steady stream every 200 ms would keep failing.
        val can = (now - lastCheckTime) >= 300 // 毫秒级节流
        lastCheckTime = now
        return can
    }

    @JvmStatic
    fun scheduleInitTask() {
        // Runs on the main handler after 2000 ms: host activities are closed first, then the
        // knight plugin page.
        AppContextHolder.getMainHandler().postDelayed({
            //关闭 app 内的页面。
            DadaApplication.getInstance()?.activityLifecycleTracker?.finishAll()
            //然后关闭插件页。
            PluginUtils.closePlugin("jdl-dada-knight-plugin")
        }, 2000L)
    }

    @JvmStatic
    fun getErpLoginFailCount2(): Int {
        // The threshold comes from remote config and defaults to 8 when the key is missing.
        val failCount = RemoteConfig.getInt("a_xiaoge_login_fail_count", 8)
        DevUtil.d("APKCareUtil", "getErpLoginFailCount(): $failCount")
        return failCount
    }

    @JvmStatic
    fun getOperatorId2(): String {
        // The preference is read only while the cache is empty, so a stored empty string is read
        // again on every call.
        if (operatorId.isEmpty()) {
            operatorId = SharedPrefs.getDefault().getString("key_operatorId_xiaoge") ?: ""
        }
        DevUtil.d("APKCareUtil", "getOperatorId(): $operatorId")
        return operatorId
    }

    // 解析 dadaHostToPlugin 的路由地址
    @JvmStatic
    fun parseRouterUri(pushTitle: String?): String? {
        return if (pushTitle != null && pushTitle.startsWith("dadaHostToPlugin://xgRouterUri=")) {
            pushTitle.substring(31)
        } else null
    }

    @JvmStatic
    fun initTaskAndStartPlugin(
        activity: Activity?,
        xgRouterType: Int,
        xgRouterUri: String,
        showLoading: Boolean,
        restart: Boolean,
        onEndCallback: PluginDownloadCallback?,
    ) {
        // Loading is skipped on restarts and when there is no activity to attach it to.
        if (activity != null && showLoading && !restart) {
            PluginUtils.showLoading2(activity)
        }
        // The init task must run before the plugin is entered; the xgInitDone guard keeps repeated
        // entries from running it again.
        invokeXGInitTask()
        if (PluginStatus.isActive()) {
            ProcessReceiverManager.INSTANCE.registerProcessReceiver()
        }
        // The bundle carries the route plus the host's identity and token, which the plugin's
        // RouterActivity receives.
        val param = bundleOf(
            "xg_router_type" to xgRouterType,
            "xg_router_uri" to xgRouterUri,
            "operatorId" to getOperatorId2(),
            "knightUserId" to PhoneInfo.userId,
            "knightAccessToken" to HttpInterceptor.getAccessToken(),
            "knightUserPhone" to Transporter.getUserPhone(),
        )

        // 日志中不输出访问令牌
        val logParam = Bundle(param).apply { remove("knightAccessToken") }
        DevUtil.d("APKCareUtil", "initTaskAndStartPlugin() 准备启动插件->$logParam")

        PluginUtils.enterPlugin(
            "com.landicorp.jd.ui.RouterActivity",
            param,
            restart
        ) { isSuccess, tips, errMsg ->
            PluginUtils.dismissLoading2()
            // A null or false result counts as failure and clears xgInitDone, so the next start
            // runs the init task again.
            if (isSuccess != true) {
                clearXgInitDone()
            } else if (pluginAvailable || restart) {
                pluginAvailable = false
                PluginPreferences.setPluginVersionCode(PluginUtils.getDeliveryPluginVersionCode())
                AppLogSender.sendLogNew(
                    1102030,
                    EventParams.of("pluginUrl", PluginPreferences.getPluginUrl())
                        .put(
                            "pluginVersionCode",
                            PluginPreferences.getPluginVersionCode()
                        ).params
                )
            }
            // The caller always receives a plain Boolean; a null success value is reported as
            // false.
            onEndCallback?.onDownloadFinished(isSuccess == true, tips, errMsg)
        }
    }

    @JvmStatic
    fun invokeXGInitTask() {
        if (xgInitDone) {
            return
        }
        DevUtil.d("APKCareUtil", "invokeXGInitTask start " + System.currentTimeMillis())
        // With no task registered, xgInitDone stays false, so a later call can run a task that is
        // registered afterwards.
        xgInitTask?.let {
            it.run()
            xgInitDone = true
            PluginPreferences.setPluginVersionCode(PluginUtils.getDeliveryPluginVersionCode())
        }
        DevUtil.d("APKCareUtil", "invokeXGInitTask end " + System.currentTimeMillis())
    }

    @JvmStatic
    fun isDeliveryUri(uri: String?): Boolean {
        // Exact string match only; null and any variant, such as a trailing slash, return false.
        return uri == "dadaHostToJdlPlugin://delivery"
    }

    @JvmStatic
    fun isLandUri(uri: String?): Boolean {
        return uri == "dadaHostToJdlPlugin://land"
    }

    @JvmStatic
    fun openPageByUri(
        sceneCode: Int,
        pluginUri: String,
        isDownloadNow: Boolean,
        sceneType: ExpSceneType?,
        taskId: Long?
    ) {
        // Goes through the same operator id check as the other openers, and sends sceneType and
        // taskId with the download.
        openPageWithScene(
            sceneCode,
            pluginUri,
            isDownloadNow,
            sceneType,
            taskId,
            object : PluginDownloadCallback {
                override fun onDownloadFinished(
                    isSuccess: Boolean,
                    tips: String?,
                    errMsg: String?
                ) {
                    if (isSuccess) {
                        sceneType?.let {
                            // Scene triggers from a URI send the taskId passed for the download,
                            // or 0 when none was passed.
                            submitSceneTrigger(it.value, taskId ?: 0L)
                        }
                    } else {
                        // Failure logging uses the requested pluginUri as enterName, so the log
                        // shows which route failed.
                        DDToast.show(tips ?: "页面打开失败")
                        AppLogSender.sendLogNew(
                            1102028,
                            EventParams.of("enterName", pluginUri)
                                .put("errorMsg", errMsg)
                                .put("pluginUrl", PluginPreferences.getPluginUrl())
                                .put(
                                    "pluginVersionCode",
                                    PluginPreferences.getPluginVersionCode()
                                ).params
                        )
                    }
                }

            }
        )
    }

    @JvmStatic
    fun sendProcessLogin(action: Int) {
        val param = createBaseParams()
        // Uses a fresh base map, so the source tag always travels with the action; no reply
        // callback is given.
        param["action"] = action
        PluginUtils.callMethod2("jdl-delivery-plugin", "onProcessLogin", param, null)
    }


    @JvmStatic
    fun resetOperatorId2() {
        // Clears both the cache and the stored value, so the next openPageWithScene fetches a
        // courierId from the server again.
        operatorId = ""
        SharedPrefs.getDefault().putString("key_operatorId_xiaoge", operatorId)
        DevUtil.d("APKCareUtil", "resetOperatorId(): $operatorId")
    }

    @JvmStatic
    fun setOperatorId2(operatorId2: String?, operatorId: String?) {
        // The second argument wins when non-empty. For example, ("A", "") stores "A", (null, "7")
        // stores "7", and (null, null) stores "".
        val value = operatorId
        this.operatorId = if (!value.isNullOrEmpty()) {
            value
        } else {
            operatorId2 ?: ""
        }
        SharedPrefs.getDefault().putString("key_operatorId_xiaoge", this.operatorId)
        DevUtil.d("APKCareUtil", "setOperatorId(): ${this.operatorId}")
    }

    @JvmStatic
    fun setXGPluginInitTask(app: Application, task: Runnable) {
        xgInitTask = task
        // PluginUtils gets a lambda, not an activity, so it reads the current top activity each
        // time it needs one.
        PluginUtils.init5(app) {
            DadaApplication.getInstance()?.activityLifecycleTracker?.topActivity
        }
        // In the Xiaoge process the task runs at once and is marked done, so invokeXGInitTask
        // there returns early.
        if (DeviceUtils.isXiaogeProcess) {
            task.run()
            xgInitDone = true
            PluginPreferences.setPluginVersionCode(PluginUtils.getDeliveryPluginVersionCode())
            DevUtil.d("APKCareUtil", "setXGPluginInitTask initTask 执行了")
        }
    }

    fun openPageWithScene(
        sceneCode: Int,
        xgRouterUri: String,
        isDownloadNow: Boolean,
        sceneType: ExpSceneType?,
        taskId: Long?,
        callback: PluginDownloadCallback,
    ) {
        // A known operator id skips the server lookup; otherwise the courierId request must
        // succeed before the download can start.
        if (!TextUtils.isEmpty(getOperatorId2())) {
            PluginDownloadManager.start(
                sceneCode,
                xgRouterUri,
                isDownloadNow,
                sceneType,
                taskId,
                callback
            )
        } else {
            val activity = PluginUtils.getCurrentActivity()
            if (activity != null) {
                PluginUtils.showLoading2(activity)
            }
            ApiContainer.getInstance().getCourierApi()
                .courierId
                ?.setAutoDispose(false)
                ?.execute(object : ApiSubscriber<XiaoGeCourierInfo?>(false) {
                    override fun onDadaSuccess(info: XiaoGeCourierInfo?) {
                        PluginUtils.dismissLoading2()
                        // A missing info object or courierId maps to 0 and is handled as bad data,
                        // not as success.
                        val courierId = info?.courierId ?: 0L
                        if (courierId > 0) {
                            // The id is saved to memory and SharedPrefs before the download
                            // starts, so later openings skip this request.
                            setOperatorId2(null, info?.courierId.toString())
                            PluginDownloadManager.start(
                                sceneCode,
                                xgRouterUri,
                                isDownloadNow,
                                sceneType,
                                taskId,
                                callback
                            )
                        } else {
                            callback.onDownloadFinished(
                                false,
                                AppContextHolder.getContext().getString(R.string.network_anomaly_message),
                                "接口查询青龙ID返回courierId数据异常"
                            )
                        }
                    }

                    override fun onComplete() {
                        // Loading is also dismissed on completion, so every terminal path closes
                        // it even when success already did.
                        PluginUtils.dismissLoading2()
                    }

                    override fun onDadaError(ex: Throwable?) {
                        PluginUtils.dismissLoading2()
                        callback.onDownloadFinished(
                            false,
                            AppContextHolder.getContext().getString(R.string.network_anomaly_message),
                            ex?.message
                        )
                    }

                    override fun onDadaFailure(rsp: ApiResponse<*>?) {
                        PluginUtils.dismissLoading2()
                        // The server's errorMsg is shown only for status "fail" with a non-empty
                        // message; every other failure shows the generic network text.
                        if (null != rsp && rsp.status == "fail" && !rsp.errorMsg.isNullOrEmpty()) {
                            callback.onDownloadFinished(
                                false,
                                rsp.errorMsg,
                                rsp.errorMsg
                            )
                        } else {
                            callback.onDownloadFinished(
                                false,
                                AppContextHolder.getContext().getString(R.string.network_anomaly_message),
                                "接口查询青龙ID失败"
                            )
                        }
                    }
                })
        }
    }

    fun openPage(
        sceneCode: Int,
        xgRouterUri: String,
        isDownloadNow: Boolean,
        callback: PluginDownloadCallback
    ) {
        // Passes null scene type and task id, so the download manager gets no scene data.
        openPageWithScene(sceneCode, xgRouterUri, isDownloadNow, null, null, callback)
    }

    fun clearPluginSession() {
        // Only opens the debug route; it clears nothing here.
        RouteNavigator.openDebug()
    }

    private fun clearXgInitDone() {
        xgInitDone = false
    }

    fun onErpLoginFail() {
        erpLoginFailCount++
        DevUtil.d("APKCareUtil", "actionErpLoginFail()-erpLoginFailCount: $erpLoginFailCount")
        // With the default threshold of 8, the ninth failure and every later one send action 1 and
        // open the login screen, since the count never goes back down.
        if (erpLoginFailCount > getErpLoginFailCount2()) {
            sendProcessLogin(1)
            RouteNavigator.openNewLogin(false)
            AppLogSender.sendLogNew(1102019, "")
        }
        // Event 1102018 is logged on every failure, including those that also log 1102019.
        AppLogSender.sendLogNew(1102018, "")
    }

}
