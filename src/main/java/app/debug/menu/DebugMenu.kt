/*
 * Builds the entries of a debug menu shown through a GuideDialogView. getDebugItems returns a list
 * of DebugRunnable titles paired with actions for section 1 or 2, and getSectionTitle gives the
 * matching heading. Each action does one of three things: it forwards to a view method, starts a
 * debug activity from the current top activity, or shows a dialog. A dialog's nested click
 * listener then writes preferences, changes work mode, plots a route or sets a bucket value. Some
 * titles are computed from NaviHelper, SharedPrefs and RemoteConfig when the list is built, so
 * they show the state at that moment. The view is read through viewOrNull when an action runs, and
 * actions that use it through a safe call or an early return do nothing if no view is attached.
 */
package app.debug.menu

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import app.config.ConfigKeys
import app.common.permission.WorkModeUtils
import app.debug.dialog.GuideDialogView
import app.navi.helper.NaviHelper
import app.net.subscriber.RxHelper
import app.order.timer.routeplan.RoutePlotUtils
import app.route.convert.RouteSummary
import app.push.PushHelper
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.FileUtil
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.util3.SettingsLauncher
import app.util3.SharedPrefs
import app.net.api.ApiContainer
import app.net.api.DomainRegistry
import app.base.mvp.BasePresenter
import k.i.g.f.z.notification.PushNotifier
import com.alibaba.fastjson.JSON
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.router.RouterManagerActivity
import com.velvafen.mobile.delivery.event.UpdateWorkModeEvent
import com.velvafen.mobile.delivery.home.debug.SharedPreferencesActivity
import com.velvafen.mobile.delivery.home.debug.bluetootharrive.ActivityBeaconArriveTest
import com.velvafen.mobile.delivery.home.debug.bluetootharrive.ActivityBeaconDebugLog
import com.velvafen.mobile.delivery.home.debug.location.JDLTestActivity
import com.velvafen.mobile.delivery.home.debug.map.ActivityDebugMapLocateRoute
import com.velvafen.mobile.delivery.home.debug.ui.ActivityUIDebugLog
import com.velvafen.mobile.delivery.pojo.CrashInfo
import com.velvafen.mobile.delivery.pojo.DebugRunnable
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem
import com.velvafen.mobile.delivery.push.PushClientInfo
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.EventBus

/**
 * Presenter typed on GuideDialogView, which supplies the view behind viewOrNull,
 * createDialogBuilder and hostActivity.
 */
class DebugMenu : BasePresenter<GuideDialogView>() {

    /**
     * Reads the presenter's view on each access, so a Runnable created earlier sees whichever view
     * is attached when it runs, or null once none is.
     */
    private val viewOrNull: GuideDialogView?
        get() = view

    /**
     * Set from the "can_bind_event" preference each time createEventBinding runs, which happens
     * whenever section 2 is built; nothing else in this class writes it.
     */
    var bindEventEnabled = false

    /**
     * Builds new DebugRunnable objects on every call, so titles that depend on state (navigation
     * mode, event binding, gray config) are re-read each time. Entries keep the order written
     * here. Section numbers other than 1 and 2, including 0 or negatives, yield an empty list.
     */
    fun getDebugItems(section: Int): List<DebugRunnable> = when (section) {
        // ===== APP 快捷入口 =====
        1 -> listOf(
            createOpenFromWelcome(),
            createOpenLocalHtml(),
            createJsNativeDebug(),
            createRealNameAuth(),
            createComponentErrorPage(),
        )
        // ===== 其他辅助功能 =====
        2 -> listOf(
            createJdLocation(),
            createGalneLioDebug(),
            createEndNavToggle(),
            createAmapNavToggle(),
            createBaiduNavToggle(),
            createVolumeSetting(),
            createRemindOrder(),
            createGeneralScan(),
            createDownloadDialog(),
            createSimulateCrashUpload(),
            createRouteTool(),
            createPersonalPushCallback(),
            createWorkMode(),
            createEventBinding(),
            createPushTool(),
            createClearWebviewCache(),
            createClearHtmlCache(),
            createDomainList(),
            createPermissionWhitelist(),
            createMapConfig(),
            createCrossThreadTest(),
            createChannelInfo(),
            createCacheWebResource(),
            createLiveDetect(),
            createLogTest(),
            createLogOutput(),
            createLoadCertificate(),
            createBluetoothStore(),
            createBluetoothLog(),
            createSingleLocate(),
            createUiComponents(),
            createRouteDistance(),
            createSpCache(),
            createSimulatePush(),
            createMockNavGray(),
            createGroupBucketDebug(),
            createBucketSetting(),
        )
        else -> emptyList()
    }

    /**
     * Uses the same section numbers as getDebugItems; any other value returns an empty string,
     * matching that section's empty item list.
     */
    fun getSectionTitle(section: Int): String = when (section) {
        1 -> "APP 快捷入口"
        2 -> "其他辅助功能"
        else -> ""
    }

    // =========================================================================
    // 具体选项创建
    // =========================================================================

    fun createOpenFromWelcome() = DebugRunnable(
        "从欢迎页打开",
        Runnable {
            // Forwards to the view; with no view attached the entry does nothing.
            viewOrNull?.openWelcomePage()
        }
    )

    fun createOpenLocalHtml() = DebugRunnable(
        "打开本地HTML",
        Runnable {
            viewOrNull?.openLocalHtml()
        }
    )

    fun createJsNativeDebug() = DebugRunnable(
        "打开Js-Native调试",
        Runnable {
            viewOrNull?.openJsNativeDebug()
        }
    )

    fun createRealNameAuth() = DebugRunnable(
        "实名认证",
        Runnable {
            viewOrNull?.openRealNameAuth()
        }
    )

    fun createComponentErrorPage() = DebugRunnable(
        "打开组件化异常上报页面",
        Runnable {
            viewOrNull?.openExceptionReportList()
        }
    )

    /**
     * Uses a shared object instead of a lambda; it opens JDLTestActivity from whichever activity
     * is on top when it runs.
     */
    fun createJdLocation() = DebugRunnable(
        "京东综合定位",
        OpenJdlTest
    )

    fun createGalneLioDebug() = DebugRunnable(
        "柔性屏调试页面（扫描/连接/发送/全流程）",
        Runnable {
            viewOrNull?.openGalneLioDebug()
        }
    )

    fun createEndNavToggle(): DebugRunnable {
        // The title is fixed when the entry is built, so after toggleNaviEmulator flips the mode
        // the old label stays until getDebugItems is called again.
        val title = if (NaviHelper.isDebugNavi) {
            "关闭端内导航模拟行驶路径"
        } else {
            "开启端内导航模拟行驶路径"
        }

        return DebugRunnable(
            title,
            Runnable {
                viewOrNull?.toggleNaviEmulator()
            }
        )
    }

    //高德
    fun createAmapNavToggle(): DebugRunnable {
        // defaultType 1 labels this Amap entry as already active, and 2 does the same for the
        // Baidu entry below; any other value shows both as plain options. Example: type 2 gives
        // "使用高德端内导航" here and "已开启百度端内导航" in createBaiduNavToggle.
        val type = NaviHelper.defaultType
        val title = if (type == 1) "已开启高德端内导航" else "使用高德端内导航"
        return DebugRunnable(
            title,
            Runnable { viewOrNull?.useAmapNavi() }
        )
    }

    //百度
    fun createBaiduNavToggle(): DebugRunnable {
        val type = NaviHelper.defaultType
        val title = if (type == 2) "已开启百度端内导航" else "使用百度端内导航"
        return DebugRunnable(
            title,
            Runnable { viewOrNull?.useBaiduNavi() }
        )
    }

    fun createVolumeSetting() = DebugRunnable(
        "设置系统提示音量",
        Runnable {
            viewOrNull?.openSystemVoiceSetting()
        }
    )

    fun createRemindOrder() = DebugRunnable(
        "催单提醒",
        Runnable {

            viewOrNull?.showUrgeOrderNotification()
        }
    )

    fun createGeneralScan() = DebugRunnable(
        "通用扫一扫功能",
        Runnable {
            viewOrNull?.startGeneralScan()
        }
    )

    fun createDownloadDialog() = DebugRunnable(
        "下载框展示",
        Runnable {
            viewOrNull?.showToast()
        }
    )

    fun createSimulateCrashUpload() = DebugRunnable(
        "模拟崩溃上传",
        Runnable {
            // Runs without the view, so it works even when no view is attached.
            reportCrash()
        }
    )

    fun createRouteTool() = DebugRunnable(
        "路由",
        Runnable {
            viewOrNull?.openSchemeTestPage()
        }
    )

    fun createPersonalPushCallback() = DebugRunnable(
        "个推回调测试",
        PushCallbackTest
    )

    fun createWorkMode() = DebugRunnable(
        "工作模式",
        Runnable {
            // Returns early when no view is attached, so no dialog is built.
            val guide = viewOrNull ?: return@Runnable
            // The item order must match the index switch in WorkModeClickListener. For instance
            // the third label "驻店配送" is index 2, which stores work mode "3".
            guide.createDialogBuilder()
                ?.setTitle("工作模式,当前为：${WorkModeUtils.getCurrentWorkMode()}")
                ?.setItems(
                    arrayOf(
                        "众包配送",
                        "落地配揽派",
                        "驻店配送",
                        "超市拣货",
                        "京东秒送货运",
                        "智配服务",
                        "全职配送",

                        ),
                    WorkModeClickListener
                )?.create()?.show()
        }
    )

    fun createEventBinding(): DebugRunnable {
        // Reading here rather than in the Runnable means the on/off label and bindEventEnabled
        // reflect the preference when the list was built, with false when the key is absent.
        bindEventEnabled = SharedPrefs.config.getBoolean("can_bind_event", false)
        val title = "可视化埋点 : " + if (bindEventEnabled) {
            "开"
        } else {
            "关"
        }
        return DebugRunnable(
            title,
            Runnable {
                viewOrNull?.showEventBindingDialog()
            }
        )
    }

    fun createPushTool() = DebugRunnable(
        "推送工具",
        Runnable {
            val guide = viewOrNull ?: return@Runnable
            // The message shows PushClientInfo's current value, and the positive button
            // reinitialises push through PushSwitchClickListener.
            guide.createDialogBuilder()
                .setTitle("当前推送：")
                .setMessage(PushClientInfo.get().toString())
                .setPositiveButton("切换到个推", PushSwitchClickListener)
                .create()
                .show()
        }
    )

    fun createClearWebviewCache() = DebugRunnable(
        "清空webview缓存",
        Runnable {
            viewOrNull?.clearWebViewCache()
        }
    )

    fun createClearHtmlCache() = DebugRunnable(
        "清空webview html缓存(内存+磁盘)",
        Runnable {
            viewOrNull?.clearWebViewPreloadCache()
        }
    )

    /**
     * Logs the registry's domains as JSON through DevUtil; no UI is shown.
     */
    fun createDomainList() = DebugRunnable("获取所有 Domain", PrintDomainMap)

    fun createPermissionWhitelist() = DebugRunnable(
        "权限白名单设置工具",
        Runnable {
            // The top activity is captured when this entry runs and kept by the listener, so
            // settings screens opened later use that activity even if another one is on top by
            // then.
            val activity =
                DadaApplication.getInstance().activityLifecycleTracker.topActivity
            val guide = viewOrNull ?: return@Runnable
            // The order of these five labels defines the indices 0 to 4 handled by
            // WhitelistClickListener.
            guide.createDialogBuilder()
                .setTitle("白名单")
                .setItems(
                    arrayOf<String>(
                        "清除横幅关闭标记",
                        "清除白名单接口请求标记",
                        "白名单JS方法",
                        "自启动JS方法",
                        "清除忽略标记"
                    ), WhitelistClickListener(activity)
                ).create().show()
        }
    )

    fun createMapConfig() = DebugRunnable(
        "当前地图配置",
        Runnable {
            // Both values are read at click time. distType defaults to 1 when remote config has no
            // value, which shows "腾讯"; 0 shows "高德", and every other number, for example 2 or -1,
            // shows "百度". is_ride_model defaults to false, giving "步行".
            val isRideModel: Boolean = SharedPrefs.config.getBoolean("is_ride_model", false)
            val mapType: Int = RemoteConfig.getInt("distType", 1)
            val mapTypeStr: String =
                ((if (mapType == 0) "高德" else if (mapType == 1) "腾讯" else "百度"))
            val guideModel = if (isRideModel) "骑行" else "步行"
            val guide = viewOrNull ?: return@Runnable
            guide.createDialogBuilder()
                .setTitle("地图配置")
                .setMessage("当前地图：${mapTypeStr}\n当前模式${guideModel}")
                .setPositiveButton("知道了", null)
                .create()
                .show()
        }

    )

    /**
     * Offers two ways to run the same route request: "默认" runs it through SearchClickListener in
     * the dialog click callback, and "new Thread" runs it through ThreadClickListener on a new
     * thread.
     */
    fun createCrossThreadTest() = DebugRunnable(
        "切换线程",
        Runnable {
            viewOrNull!!.createDialogBuilder()
                .setTitle("路径规划测试")
                .setPositiveButton("默认", SearchClickListener)
                .setNegativeButton("new Thread", ThreadClickListener)
                .create()
                .show()
        }
    )

    fun createChannelInfo() = DebugRunnable(
        "当前渠道",
        Runnable {
            // Shows PhoneInfo.channel only while a view is attached.
            viewOrNull?.let {
                it.createDialogBuilder()
                    .setTitle("channel")
                    .setMessage(PhoneInfo.channel)
                    .setPositiveButton("确定", null)
                    .create()
                    .show()
            }
        }
    )

    fun createCacheWebResource() = DebugRunnable(
        "缓存web资源",
        Runnable {
            viewOrNull?.showWebResourceCacheDialog()
        }
    )

    fun createLiveDetect() = DebugRunnable(
        "开工活体识别",
        Runnable {
            viewOrNull?.openStartWorkFaceCheck()
        }
    )

    fun createLogTest() = DebugRunnable(
        "发日志测试",
        Runnable {
            viewOrNull?.showLogTestDialog()
        }
    )

    fun createLogOutput() = DebugRunnable(
        "日志输出相关",
        Runnable {
            viewOrNull?.showLogOutputDialog()
        }
    )

    fun createLoadCertificate() = DebugRunnable(
        "加载证书",
        Runnable {
            viewOrNull?.showLoading()
        }
    )

    fun createBluetoothStore() = DebugRunnable(
        "蓝牙到店",
        OpenBeaconArriveTest
    )

    fun createBluetoothLog() = DebugRunnable(
        "蓝牙到店日志",
        OpenBeaconDebugLog
    )

    fun createSingleLocate() = DebugRunnable(
        "单次定位",
        Runnable {
            viewOrNull?.locateOnce()
        }
    )

    fun createUiComponents() = DebugRunnable(
        "UI 组件",
        OpenUiDebugLog
    )

    fun createRouteDistance() = DebugRunnable(
        "路径规划计算距离",
        OpenMapLocateRoute
    )

    fun createSpCache() = DebugRunnable(
        "sp缓存",
        OpenSharedPreferences
    )

    fun createSimulatePush() = DebugRunnable(
        "模拟push推送通知",
        SimulatePush
    )

    fun createMockNavGray(): DebugRunnable {
        // -999 is the default passed to RemoteConfig.getInt, so it marks an absent key; the entry
        // still toggles through the view but its label says the config could not be read.
        // Otherwise 1 is labelled as on (offering to mock it off), and any other value, such as 0,
        // as off.
        val value = RemoteConfig.getInt("a_add_a_map_internal_navigation_to_select_dialog", -999)
        if (-999 == value) {
            return DebugRunnable(
                "未获取到配置，无法直接修改",
                Runnable { viewOrNull?.toggleNaviGray() }
            )
        }
        val title = if (1 == value) {
            "mock关闭默认地图导航新增端内导航灰度"
        } else {
            "mock开启默认地图导航新增端内导航灰度"
        }
        return DebugRunnable(title, Runnable { viewOrNull?.toggleNaviGray() })
    }

    fun createGroupBucketDebug() = DebugRunnable(
        "更新实际分桶并查看",
        Runnable {
            val guide = viewOrNull ?: return@Runnable
            // 先更新实际分桶再展示
            ConfigKeys.updateGroupResult()
            // Read after updateGroupResult so the dialog and the DevUtil log show the same freshly
            // computed value.
            val groupResult = ConfigKeys.getGroupResult()
            guide.createDialogBuilder()
                .setTitle("实际分桶信息")
                .setMessage("groupResult = $groupResult")
                .setPositiveButton("确定", null)
                .create()
                .show()
            DevUtil.d("DebugGroupBucket", "update and show real groupResult=$groupResult")
        }
    )

    fun createBucketSetting() = DebugRunnable(
        "查看并设置自定义分桶",
        Runnable {
            val guide = viewOrNull ?: return@Runnable
            // The host activity is the context for the EditText, which becomes the dialog's
            // content view.
            val activity = guide.hostActivity
            val edit = EditText(activity).apply {
                // The number input class limits the soft keyboard to digits, but the value is
                // still parsed and range-checked in BucketInputClickListener.
                inputType = InputType.TYPE_CLASS_NUMBER
                hint = "请输入0~9999"
                // Prefilled with the current bucket, so pressing 确定 without editing stores the
                // same value again.
                setText(ConfigKeys.getGroupResult().toString())
            }
            guide.createDialogBuilder()
                .setTitle("查看并设置自定义分桶")
                .setMessage("当前分桶值：${ConfigKeys.getGroupResult()}\n仅用于debug测试")
                .setView(edit)
                .setPositiveButton("确定", BucketInputClickListener(edit))
                .setNegativeButton("取消", null)
                .create()
                .show()
        }
    )

    // =========================================================================
    // 内部 Runnable
    // =========================================================================

    internal object PrintDomainMap : Runnable {
        override fun run() {
            DevUtil.d("Domains-Map ", JSON.toJSONString(DomainRegistry.getAllDomains()))
        }
    }

    /** 模拟一次崩溃并作为日志上报 */
    fun reportCrash() {
        var logTitle = ""
        var cur: Throwable?
        try {
            // A KotlinNullPointerException is thrown and caught at once, so the report describes a
            // real exception object whose stack trace starts in this method.
            throw KotlinNullPointerException()
        } catch (e: Throwable) {
            cur = e
            var sstx = cur.javaClass.name
            var rootTr: Throwable = e
            // Walks the cause chain: sstx ends as the class name of the deepest cause with a
            // non-empty name, and rootTr as the deepest cause that has stack frames. The thrown
            // exception here has no cause, so the loop does not run and both stay on the outer
            // exception.
            while (cur?.cause != null) {
                cur = cur.cause
                if (cur?.stackTrace != null && cur.stackTrace.isNotEmpty()) {
                    rootTr = cur
                }
                val no = cur?.javaClass?.name
                if (!TextUtils.isEmpty(no)) {
                    sstx = no!!
                }
            }
            logTitle = sstx
            val obj = CrashInfo()
            obj.setMessage(logTitle)
            obj.setDetail(rootTr.toString())
            // Only the top frame is recorded; an exception without frames leaves class, method and
            // line unset.
            if (rootTr.stackTrace.isNotEmpty()) {
                val code = rootTr.stackTrace[0]
                obj.setClassName(code.className)
                obj.setMethod(code.methodName)
                obj.setLine(code.lineNumber.toString() + "")
            }
            obj.setUpload(false)
            // Seconds rather than milliseconds, by integer division: for example 5,999 ms becomes
            // 5.
            obj.setTime(System.currentTimeMillis() / 1000)
            // The CrashInfo is wrapped under the key "crashInfo", its params are placed in a
            // one-element list, and that list is serialised to JSON before being passed with
            // "10125" to AppLogSender.setAccumulateLog.
            val params = EventParams.of("crashInfo", obj)
            val jsonList: MutableList<Any?>? = ArrayList()
            jsonList?.add(params.params)
            val json = JsonUtil2.toJson(jsonList)
            AppLogSender.setAccumulateLog("10125", json)
        }
    }

    /**
     * Indices follow the item array in createPermissionWhitelist. 0 clears close_permission_time
     * and warns that it takes effect after a phone restart, 1 clears last_check_permission_time,
     * and 2 and 3 call SettingsLauncher.openSettings with 1 and 2 for the whitelist and auto-start
     * JS items. 4 clears last_ignored_version_code, and indices outside 0 to 4 do nothing.
     */
    private inner class WhitelistClickListener(private val activity: Activity) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            when (which) {
                4 -> SharedPrefs.config.remove("last_ignored_version_code")
                3 -> SettingsLauncher.openSettings(activity, 2)
                2 -> SettingsLauncher.openSettings(activity, 1)
                1 -> SharedPrefs.config.remove("last_check_permission_time")
                0 -> {
                    DDToast.showMessage("重启手机后生效")
                    SharedPrefs.config.remove("close_permission_time")
                }
            }
        }
    }

    private object PushSwitchClickListener : DialogInterface.OnClickListener {
        /**
         * Ignores which button was pressed and initialises push with the application context
         * instead of the dialog's activity.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            PushHelper.initPush(AppContextHolder.context)
        }
    }

    private object WorkModeClickListener : DialogInterface.OnClickListener {
        /**
         * Maps list positions to stored codes that are not consecutive: 0→"0", 1→"1", 2→"3",
         * 3→"4", 4→"5", 5→"6", 6→"9". Each branch keeps PhoneInfo.curWorkMode, "work_mode" and
         * "work_mode_name" in step; an index outside 0 to 6 changes none of them.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            when (which) {
                0 -> {
                    PhoneInfo.curWorkMode = "0"
                    SharedPrefs.userConfig.put("work_mode", "0")
                    SharedPrefs.userConfig.put("work_mode_name", "众包配送")
                }
                1 -> {
                    PhoneInfo.curWorkMode = "1"
                    SharedPrefs.userConfig.put("work_mode", "1")
                    SharedPrefs.userConfig.put("work_mode_name", "落地配揽派")
                }
                2 -> {
                    PhoneInfo.curWorkMode = "3"
                    SharedPrefs.userConfig.put("work_mode", "3")
                    SharedPrefs.userConfig.put("work_mode_name", "驻店配送")
                }
                3 -> {
                    PhoneInfo.curWorkMode = 4.toString()
                    SharedPrefs.userConfig.put("work_mode", "4")
                    SharedPrefs.userConfig.put("work_mode_name", "超市拣货")
                }
                4 -> {
                    PhoneInfo.curWorkMode = 5.toString()
                    SharedPrefs.userConfig.put("work_mode", "5")
                    SharedPrefs.userConfig.put("work_mode_name", "京东秒送货运")
                }
                5 -> {
                    PhoneInfo.curWorkMode = 6.toString()
                    SharedPrefs.userConfig.put("work_mode", "6")
                    SharedPrefs.userConfig.put("work_mode_name", "智配服务")
                }
                6 -> {
                    PhoneInfo.curWorkMode = "9"
                    SharedPrefs.userConfig.put("work_mode", "9")
                    SharedPrefs.userConfig.put("work_mode_name", "全职配送")
                }
            }
            // The event is posted for every selected index, with the current work mode as its
            // value as a string, for example "3" for the third item.
            val orderSettingItem = OrderSettingItem()
            orderSettingItem.value = "" + PhoneInfo.curWorkMode
            val event =
                UpdateWorkModeEvent(orderSettingItem, true)
            // Posted after all three values are set, so the event's value matches
            // PhoneInfo.curWorkMode at that moment.
            EventBus.getDefault().post(event)
        }
    }

    private object OpenJdlTest : Runnable {
        /**
         * Resolves the top activity at run time and starts JDLTestActivity from it; the other
         * Open* objects below follow the same pattern with their own activity class.
         */
        override fun run() {
            val activity: Activity =
                DadaApplication.getInstance().activityLifecycleTracker.topActivity
            val intent = Intent(activity, JDLTestActivity::class.java)
            activity.startActivity(intent)
        }
    }
    private object PushCallbackTest : Runnable {
        override fun run() {
            try {
                // Sends a fixed id to pushApi().clickCallback. The catch only covers exceptions
                // thrown while building and subscribing the chain; later results and errors pass
                // through the RxHelper transformer into an empty subscribe.
                ApiContainer.getInstance().pushApi().clickCallback("1527214904788465137")
                    .compose(RxHelper.retryAndShowDialog(null, false))
                    .subscribe()
            } catch (e: Exception) {
                DDToast.showMessage("个推回调测试异常" + e.localizedMessage)
            }

        }
    }

    private object ThreadClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Starts a new unpooled thread per click; SearchRunnable is a single shared object, so
            // concurrent clicks run the same instance.
            Thread(SearchRunnable).start()
        }

        private object SearchRunnable : Runnable {
            override fun run() {
                // Start and end are both the current PhoneInfo position, so the route covers zero
                // distance, and the empty callback discards the result, so nothing is shown either
                // way.
                RoutePlotUtils.plotRoute(
                    1,
                    PhoneInfo.lat,
                    PhoneInfo.lng,
                    PhoneInfo.lat,
                    PhoneInfo.lng,
                    false,
                    EmptySearchCallback()
                )
            }

            private class EmptySearchCallback : RoutePlotUtils.RouteCallback {
                override fun onSuccess(routeSummary: RouteSummary) {}

                override fun onFail() {}
            }
        }
    }

    private object SearchClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // The same request as SearchRunnable, but run directly in the click callback with a
            // callback that toasts success or failure.
            RoutePlotUtils.plotRoute(
                1,
                PhoneInfo.lat,
                PhoneInfo.lng,
                PhoneInfo.lat,
                PhoneInfo.lng,
                false,
                SearchResultToastCallback()
            )
        }

        private class SearchResultToastCallback : RoutePlotUtils.RouteCallback {
            override fun onSuccess(routeSummary: RouteSummary) {
                DDToast.showMessage("检索成功")
            }

            override fun onFail() {
                DDToast.showMessage("检索失败")
            }
        }
    }

    private object OpenMapLocateRoute : Runnable {
        override fun run() {
            val activity: Activity =
                DadaApplication.getInstance().activityLifecycleTracker.topActivity
            val intent = Intent(activity, ActivityDebugMapLocateRoute::class.java)
            activity.startActivity(intent)
        }
    }

    private object OpenSharedPreferences : Runnable {
        override fun run() {
            val topActivity: Activity =
                DadaApplication.getInstance().activityLifecycleTracker.topActivity
            val intent = Intent(topActivity, SharedPreferencesActivity::class.java)
            topActivity.startActivity(intent)
        }
    }

    private object SimulatePush : Runnable {
        override fun run() {
            val topActivity: Activity =
                DadaApplication.getInstance().activityLifecycleTracker.topActivity
            // The asset text is put unchanged into the "message" extra of the
            // RouterManagerActivity intent handed to PushNotifier, with 998 as the last argument
            // to showNotification.
            val message = FileUtil.readAssetText("test_push_message.json")
            val toRouterIntent = Intent(topActivity, RouterManagerActivity::class.java)
            toRouterIntent.putExtra("message", message)
            PushNotifier.showNotification(
                "debug模拟push推送通知",
                "我是一条模拟push推送通知的消息内容",
                null,
                topActivity,
                toRouterIntent,
                998
            )
        }
    }

    private object OpenBeaconArriveTest : Runnable {
        override fun run() {
            val topActivity: Activity =
                DadaApplication.getInstance().activityLifecycleTracker.topActivity
            val intent = Intent(topActivity, ActivityBeaconArriveTest::class.java)
            topActivity.startActivity(intent)
        }
    }

    private object OpenBeaconDebugLog : Runnable {
        override fun run() {
            val topActivity: Activity =
                DadaApplication.getInstance().activityLifecycleTracker.topActivity
            val intent = Intent(topActivity, ActivityBeaconDebugLog::class.java)
            topActivity.startActivity(intent)
        }
    }

    private object OpenUiDebugLog : Runnable {
        override fun run() {
            val topActivity: Activity =
                DadaApplication.getInstance().activityLifecycleTracker.topActivity
            val intent = Intent(topActivity, ActivityUIDebugLog::class.java)
            topActivity.startActivity(intent)
        }
    }

    /** 分桶编辑输入框点击监听器 */
    private class BucketInputClickListener(private val edit: EditText) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            try {
                // trim allows surrounding spaces, and empty text or non-digits make toInt throw,
                // which the catch turns into "请输入数字". Example: " 42 " becomes 42 and is stored;
                // "10000" parses but fails the inclusive 0..9999 check, so nothing is stored.
                val input = edit.text.toString().trim().toInt()
                if (input !in 0..9999) {
                    DDToast.showMessage("输入桶值范围不在0-9999")
                    return
                }
                ConfigKeys.setGroupResult(input)

                // Reads the value back after setting it, so the toast and log show what ConfigKeys
                // holds rather than just the typed number.
                val groupResult = ConfigKeys.getGroupResult()
                DDToast.showMessage("已设置分桶: $groupResult")
                DevUtil.d("DebugGroupBucket", "set groupResult=$groupResult")
            } catch (e: Exception) {
                DDToast.showMessage("请输入数字")
            }
        }
    }
}
