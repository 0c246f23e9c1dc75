/*
 * Sets up a host/plugin arrangement on the Care plugin SDK through PluginUtils and opens a
 * messenger link between the two sides. init runs the steps in a fixed order: it records the
 * process mode, starts the logger, optionally calls init5, then calls initCare and finally
 * connectPlugin. initCare registers an enter manager, a PluginListener and the CarePlugin
 * description built by createPlugin, but it does nothing in plugin mode. connectPlugin attaches a
 * listener whose onMethod dispatches string method ids, and the host side and the plugin side
 * handle different sets of ids. All logging goes through the two private helpers at the end, which
 * forward to PluginUtils.
 */
package com.velvafen.mobile.android.care

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.plugin2.PluginStatus
import app.plugin2.PluginUtils
import com.velvafen.mobile.android.care.provider.PluginXiaogeProvider
import com.velvafen.mobile.android.care.service.PluginXiaogeService
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.plugin.APKCareUtil
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.draveto.sdk.care.api.APKCare
import com.draveto.sdk.care.api.listener.ICareListener
import com.draveto.sdk.care.api.plugin.CarePlugin
import com.draveto.sdk.care.base.messenger.ICareMessengerCallback
import com.draveto.sdk.care.base.messenger.ICareMessengerListener
import com.weltetia.sdk.jdcrashreport.JdCrashReport
import com.pelbeza.commons.view.DDToast
import java.util.HashMap

/**
 * The object holds no fields of its own, so every call reads the mode and process state fresh from
 * PluginUtils rather than from anything cached here.
 */
object PluginHelper {

    /**
     * Order matters: the process mode is stored first, and both initCare and connectPlugin later
     * branch on PluginUtils mode and process checks.
     */
    @JvmStatic
    fun init(application: Application, processMode: String, pluginId: String) {

        PluginUtils.setProcessMode2(application, processMode)

        PluginUtils.initLogger(application)

        // init5 runs only when PluginStatus reports enabled. Its lambda returns the tracked top
        // activity, or null when the application instance or its lifecycle tracker is null,
        // because of the safe-call chain.
        if (PluginStatus.isEnabled()) {
            PluginUtils.init5(application) {
                DadaApplication.getInstance()?.activityLifecycleTracker?.topActivity
            }
        }

        // The debug flag is fixed to false on this path, and initCare still returns early in
        // plugin mode.
        initCare(application, false)

        // Runs on every init call, but connectPlugin itself decides whether this process may
        // connect.
        connectPlugin(application, pluginId)
    }

    /**
     * Registers the care configuration only outside plugin mode, so a plugin-mode process skips it
     * entirely. The enter manager allows every plugin id, turns the heartbeat off, gives each
     * plugin an enter timeout of 30 in whatever unit the SDK uses, and supplies no enter params.
     */
    @JvmStatic
    fun initCare(context: Context, isDebug: Boolean) {

        if (PluginUtils.isPluginMode()) {
            return
        }

        PluginUtils.initCare2(context, isDebug, object : APKCare.IEnterManager {
            override fun isAllowPlugin(pluginId: String): Boolean {
                return true
            }

            override fun isAllowHeart(): Boolean {
                return false
            }

            override fun getEnterTimeout(pluginId: String?): Int {
                return 30
            }

            override fun getEnterParams(pluginId: String): Bundle? {
                return null
            }

            // On a plugin crash, the throwable is logged and also posted to the crash reporter
            // with the plugin id in the message. False is returned for every crash, whatever the
            // id or throwable.
            override fun deleteCrashPlugin(pluginId: String?, throwable: Throwable): Boolean {
                logError("PluginHelper", 
                    "deleteCrashPlugin() 插件崩溃, id: $pluginId, throwable: $throwable", 
                    throwable
                )
                JdCrashReport.postCaughtException(throwable, "插件崩溃:[$pluginId]")
                return false
            }

        }, PluginListener(), createPlugin(context))
    }

    /**
     * Connects only when two checks both pass: the process is in host or plugin mode, and it is
     * either the main process or the plugin process for pluginId. Otherwise it returns silently.
     * Safe to call from any process, because the checks filter out the rest.
     */
    @JvmStatic
    fun connectPlugin(context: Context, pluginId: String) {
        val pluginUtils = PluginUtils
        if (!pluginUtils.isHostMode() && !pluginUtils.isPluginMode()) {
            return
        }
        if (!PluginUtils.isMainProcess2(context) && !PluginUtils.isPluginProcessOf(context, pluginId)) {
            return
        }
        // The connection id carries the role as a prefix. For example, pluginId "abc" becomes
        // "[host]abc" unless plugin mode is active, in which case it becomes "[plugin]abc".
        var id = "[host]$pluginId"
        val id2 = "[plugin]$pluginId"
        if (pluginUtils.isPluginMode()) {
            id = id2
        }
        // If getPlugin2 has no plugin for this id, nothing connects and nothing is logged.
        var plugin: CarePlugin? = pluginUtils.getPlugin2(pluginId)
        if (plugin != null) {
            plugin.connect(context, id, object : ICareMessengerListener {
                // Connect, disconnect and message callbacks only log. They choose host or plugin
                // wording by checking the mode at callback time, not at connect time.
                override fun onConnected() {
                    if (PluginUtils.isHostMode()) {
                        logInfo("PluginHelper", "onConnected() [$pluginId]宿主已连接.")
                    } else {
                        logInfo("PluginHelper", "onConnected() [$pluginId]插件已连接.")
                    }
                }

                override fun onDisconnected() {
                    if (PluginUtils.isHostMode()) {
                        logInfo("PluginHelper", "onDisconnected() [$pluginId]宿主断开连接.")
                    } else {
                        logInfo("PluginHelper", "onDisconnected() [$pluginId]插件断开连接.")
                    }
                }

                override fun onMessage(from: String?, id: String?, map: HashMap<String, Any>?) {
                    if (PluginUtils.isHostMode()) {
                        logInfo("PluginHelper", "onMessage() [$pluginId]宿主收到消息：from=$from, id=$id, map=$map")
                    } else {
                        logInfo("PluginHelper", "onMessage() [$pluginId]插件收到消息：from=$from, id=$id, map=$map")
                    }
                }

                // The method name arrives in the id parameter. Any id outside the current side's
                // set, including null, falls through the when and is ignored. In that case
                // feedback is never called, because only startActivity answers it.
                override fun onMethod(from: String?, id: String?, map: HashMap<String, Any>?, feedback: ICareMessengerCallback?) {
                    // The process name is logged on every call, before the host or plugin branch
                    // is chosen.
                    val processName = PluginUtils.getProcessName(context)
                    logInfo("PluginHelper", "processName: $processName")
                    if (PluginUtils.isHostMode()) {
                        logInfo("PluginHelper", "onMethod() [$pluginId]宿主被调用：from=$from, method=$id, map=$map")
                        when (id) {
                            "checkUpdate" -> {
                                // The checkUpdate, onStarted and onRestart ids are only logged
                                // here and trigger no further action.
                                logInfo("PluginHelper", "onMethod() [$pluginId]检查插件更新...")
                            }
                            "startActivity" -> {
                                // Expects map entries "uri" as a String and "flags" as an Int. A
                                // null map, a missing or mistyped entry, an unparsable URI, or a
                                // null current activity all throw inside this try. Any of these is
                                // reported back as code -1, and a successful launch reports 0.
                                try {
                                    val uri = map?.get("uri") as String
                                    val flags = map["flags"] as Int
                                    logInfo("PluginHelper", "onMethod() [$pluginId]启动..." + uri)
                                    // The flags go straight to Intent.parseUri. For example,
                                    // Intent.URI_INTENT_SCHEME makes it read an "intent:" URI.
                                    val intent = Intent.parseUri(uri, flags)
                                    // Starts the intent from whatever activity PluginUtils reports
                                    // as current, so the launch happens on top of it.
                                    PluginUtils.getCurrentActivity()!!.startActivity(intent)
                                    logInfo("PluginHelper", "onMethod() 启动完成：" + uri)
                                    feedback?.onFinish(0, null)
                                } catch (e: Exception) {
                                    logError("PluginHelper", "onMethod() 启动失败：$e", e)
                                    feedback?.onFinish(-1, null)
                                }
                            }
                            "onStarted" -> {
                                logInfo("PluginHelper", "onMethod() [$pluginId]插件启动完成.")
                            }
                            "onRestart" -> {
                                logInfo("PluginHelper", "onMethod() [$pluginId]插件请求重启...")
                            }
                            "startDadaDebugPage" -> {
                                logInfo("PluginHelper", "onMethod() 唤起我们的环境配置页面")
                                // This id only clears the plugin session through APKCareUtil;
                                // nothing is launched in this branch.
                                APKCareUtil.clearPluginSession()
                            }
                            "pluginLoginSuccessToHost" -> {
                                logInfo("PluginHelper", "onMethod() 小哥登录成功->再通知小哥授权")
                                // After the plugin reports a successful login, the host goes on to
                                // request authorization through APKCareUtil.
                                APKCareUtil.requestXiaoGeAuth()
                            }
                            "pluginLoginFailToHost" -> {
                                logInfo("PluginHelper", "onMethod() 小哥登录失败")
                                // A failed login reported by the plugin is handed to
                                // APKCareUtil.onErpLoginFail with no arguments from the map.
                                APKCareUtil.onErpLoginFail()
                            }
                            "pluginLoginInvalidToHost" -> {
                                logInfo("PluginHelper", "onMethod() 小哥通知达达登录态失效")
                                // When the plugin reports an invalid login, the host clears its
                                // Transporter state.
                                Transporter.clear()
                            }
                        }
                    } else {
                        // On the plugin side, only three ids are recognized, and none of them
                        // answers feedback.
                        logInfo("PluginHelper", "onMethod() [$pluginId]插件被调用：from=$from, method=$id, map=$map")
                        when(id){
                            "onUpdated" -> {
                                logInfo("PluginHelper", "onMethod() [$pluginId]插件升级完成.")
                            }
                            "onDegraded" -> {
                                logInfo("PluginHelper", "onMethod() [$pluginId]插件降级完成.")
                            }
                            "hostLoginInvalidToPlugin" -> {
                                // When the host reports an invalid login, the plugin clears
                                // Transporter, shows a toast, and then schedules the init task
                                // again. Any exception from scheduleInitTask is swallowed, so the
                                // final log line still runs.
                                Transporter.clear()
                                DDToast.showToast("登录失效，请重新登录")
                                try {
                                    APKCareUtil.scheduleInitTask()
                                } catch (e: Exception) {
                                    // ignored
                                }
                                logInfo("PluginHelper", "onMethod() [$pluginId]session invalid.")
                            }
                        }
                    }

                }
            })
        }
    }

    /**
     * Builds the CarePlugin description in four parts. First come the plugin id, the service class
     * name and the entry activity name. Then the content provider is added with an authority
     * derived from the package. After that come the translucent activity list and the mapping of
     * activities to single-instance containers.
     */
    fun createPlugin(context: Context): CarePlugin {
        // The service is named through its class reference, so renaming that class updates this
        // string automatically.
        val servicePath = PluginXiaogeService::class.java.name
        logInfo("PluginHelper", "xiaoge plugin service: $servicePath")

        // The entry activity is a plain string rather than a class reference, so a renamed or
        // moved class is not caught at compile time. The same holds for every translucent and
        // launchConfig name below.
        val activityPath = "com.jd.delivery.login.JDLoginActivity"
        logInfo("PluginHelper", "xiaoge plugin activity: $activityPath")

        val plugin = CarePlugin(
            "jdl-delivery-plugin",
            servicePath,
            activityPath
        )

        val providerPath = PluginXiaogeProvider::class.java.name
        // The authority is derived from the running package. For example, package
        // "com.example.app" gives "xiaoge.com.example.app.content.provider.authority.dynamic", so
        // each package build gets its own authority.
        val authority = "xiaoge.${context.packageName}.content.provider.authority.dynamic"
        logInfo("PluginHelper", "xiaoge plugin provider: $providerPath")
        logInfo("PluginHelper", "xiaoge plugin provider authority: $authority")
        // The provider class and authority are registered together, in one call, on the plugin
        // description.
        plugin.setContentProvider(providerPath, authority)

        // activities that run with a translucent container inside the plugin
        plugin.addTranslucent("com.landicorp.jd.take.activity.TimeQualitySelectCActivity")
        plugin.addTranslucent("com.landicorp.jd.ui.StanderTransparentFlutterActivity")
        plugin.addTranslucent("com.landicorp.jd.goldTake.activity.CDiscountActivity") //CDiscountActivity
        plugin.addTranslucent("com.landicorp.jd.delivery.idcard.IDCardActivity")
        plugin.addTranslucent("com.pichillilorenzo.flutter_inappwebview_android.chrome_custom_tabs.ChromeCustomTabsActivity")
        plugin.addTranslucent("com.landicorp.jd.take.activity.TimeQualitySelectBActivity") // TimeQualitySelectBActivity
        plugin.addTranslucent("com.landicorp.jd.take.activity.SignbackServiceDialogActivity")
        plugin.addTranslucent("com.landicorp.jd.take.activity.BoxInfoSummaryActivity")
        plugin.addTranslucent("com.landicorp.jd.take.activity.GpsTrackerActivity")
        plugin.addTranslucent("com.pichillilorenzo.flutter_inappwebview_android.chrome_custom_tabs.TrustedWebActivity")
        plugin.addTranslucent("com.landicorp.view.notify.PopupDialogRetakeTimeActivity")
        plugin.addTranslucent("com.landicorp.jd.delivery.startdelivery.qorder.SnAndAntiTearingInfoActivity")
        plugin.addTranslucent("com.landicorp.jd.take.activity.extend.CSendGoodsActivity")
        plugin.addTranslucent("com.landicorp.jd.goldTake.activity.BtoCDiscountActivity")
        plugin.addTranslucent("com.landicorp.jd.take.activity.BValueAddedServiceActivity") // bValueAddedServiceActivity
        plugin.addTranslucent("com.landicorp.jd.take.activity.ContrabandInquiryActivity")
        plugin.addTranslucent("com.jd.mrd.bbusinesshalllib.activity.ExpressDiscountActivity")
        plugin.addTranslucent("com.landicorp.jd.take.activity.TemplateTimeQualitySelectActivity")
        plugin.addTranslucent("com.jd.group.AddressGroupMergeActivity")
        plugin.addTranslucent("com.landicorp.jd.take.activity.SendGoodsActivity")
        plugin.addTranslucent("com.landicorp.view.notify.PopupDialogSingleListActivity")
        plugin.addTranslucent("com.landicorp.jd.goldTake.activity.CDiscountBatchActivity")
        plugin.addTranslucent("com.landicorp.jd.goldTake.activity.BatchDiscountActivity")
        plugin.addTranslucent("com.landicorp.jd.delivery.idcard.IDCardActivityV2")
        plugin.addTranslucent("com.xiaogeAI.activity.VoiceInputActivity")
        plugin.addTranslucent("com.landicorp.view.notify.PopupDialogTimeRangeSelectActivity")
        plugin.addTranslucent("com.landicorp.jd.preshipment.PreShipmentDestinationActivity")
        plugin.addTranslucent("com.landicorp.view.notify.PopupDialogActivityNew")
        plugin.addTranslucent("com.landicorp.view.notify.PopupDialogActivity")
        plugin.addTranslucent("com.jd.mrd.bbusinesshalllib.activity.SelectNationalActivity")
        plugin.addTranslucent("com.jd.mrd.bbusinesshalllib.productCenter.activity.OpenBillSendGoodsActivity")
        plugin.addTranslucent("com.landicorp.jd.productCenter.activity.BSingleTakeValueAddActivity")
        plugin.addTranslucent("com.landicorp.jd.productCenter.activity.BTakeAgingProductSelectActivity")
        plugin.addTranslucent("com.landicorp.jd.kyTake.productCenter.activity.KYTakeAgingProductSelectActivity")
        plugin.addTranslucent("com.landicorp.jd.productCenter.activity.CTakeAgingProductSelectActivity")
        plugin.addTranslucent("com.landicorp.jd.productCenter.activity.CSingleTakeValueAddActivity")
        plugin.addTranslucent("com.landicorp.jd.productCenter.activity.CBatchMainProductSelectActivity")
        plugin.addTranslucent("com.landicorp.jd.take.activity.ValueAddedServiceActivity")
        plugin.addTranslucent("com.landicorp.jd.take.activity.CBatchValueAddedServiceActivity")
        plugin.addTranslucent("com.landicorp.jd.productCenter.activity.CBatchValueAddedServiceActivityPC")
        plugin.addTranslucent("com.landicorp.jd.kyTake.productCenter.activity.KYTakeValueAddActivity")
        plugin.addTranslucent("com.draveto.privacy.PrivacyPermissionActivity")

        // maps plugin activities to the SDK's single-instance container activities
        plugin.launchConfig["com.landicorp.jd.menu.HomeMenuActivity"] =
            "com.draveto.sdk.care.dynamic.runtime.PluginSingleContainerActivity1"
        plugin.launchConfig["com.weltetia.sdk.jdcrashreport.recover.RecoverActivity"] =
            "com.draveto.sdk.care.dynamic.runtime.PluginSingleContainerActivity2"
        plugin.launchConfig["com.landicorp.jd.ui.FlutterHomeMenuActivity"] =
            "com.draveto.sdk.care.dynamic.runtime.PluginSingleContainerActivity3"
        plugin.launchConfig["com.jd.delivery.login.AdvertisementActivity"] =
            "com.draveto.sdk.care.dynamic.runtime.PluginSingleContainerActivity4"
        plugin.launchConfig["com.jd.delivery.login.VerifyPhoneActivity"] =
            "com.draveto.sdk.care.dynamic.runtime.PluginSingleContainerActivity5"
        plugin.launchConfig["com.landicorp.jd.transportation.detailpartreceipt.DetailPartReceiptActivity"] =
            "com.draveto.sdk.care.dynamic.runtime.PluginSingleContainerActivity6"
        plugin.launchConfig["com.landicorp.view.reminder.cuiDan.ReminderActivity"] =
            "com.draveto.sdk.care.dynamic.runtime.PluginSingleContainerActivity7"
        plugin.launchConfig["com.landicorp.view.reminder.delExc.DeliveryExceptionActivity"] =
            "com.draveto.sdk.care.dynamic.runtime.PluginSingleContainerActivity8"
        plugin.launchConfig["com.landicorp.view.reminder.KsyjActivity"] =
            "com.draveto.sdk.care.dynamic.runtime.PluginSingleContainerActivity9"
        plugin.launchConfig["com.jd.notice.NoticeActivity"] =
            "com.draveto.sdk.care.dynamic.runtime.PluginSingleContainerActivity10"
        plugin.launchConfig["com.draveto.sdk.core.sdk.alive.compoment.AliveGuideActivity"] =
            "com.draveto.sdk.care.dynamic.runtime.PluginSingleContainerActivity11"
        plugin.launchConfig["com.jd.ql.scan.zxing.ScanCaptureActivity"] =
            "com.draveto.sdk.care.dynamic.runtime.PluginSingleContainerActivity12"

        // The three translucent single-instance containers are assigned the same way, to
        // activities that need a see-through window.
        plugin.launchConfig["com.pichillilorenzo.flutter_inappwebview_android.chrome_custom_tabs.ChromeCustomTabsActivitySingleInstance"] =
            "com.draveto.sdk.care.dynamic.runtime.PluginTranslucentSingleContainerActivity1"
        plugin.launchConfig["com.pichillilorenzo.flutter_inappwebview_android.chrome_custom_tabs.TrustedWebActivitySingleInstance"] =
            "com.draveto.sdk.care.dynamic.runtime.PluginTranslucentSingleContainerActivity2"
        plugin.launchConfig["com.draveto.sdk.core.sdk.alive.compoment.AliveDialogActivity"] =
            "com.draveto.sdk.care.dynamic.runtime.PluginTranslucentSingleContainerActivity3"
        // The same fully configured description is what initCare passes to PluginUtils.initCare2.
        return plugin
    }

    /**
     * Passed to initCare2 as the lifecycle listener. Every callback only writes a debug log of its
     * arguments, so new-version, download, zip-ready, update and degrade events trigger no other
     * action.
     */
    class PluginListener : ICareListener {
        /**
         * The tag is per instance but constant, so every message from this listener shares one
         * tag. It differs from the "PluginHelper" tag used elsewhere.
         */
        private val TAG = "PluginListener"

        override fun onPluginHasNewVersion(pluginId: String, versionCode: Int, versionName: String) {
            logInfo(TAG, "onPluginHasNewVersion() pluginId: $pluginId, versionCode: $versionCode, versionName: $versionName")
        }

        override fun onPluginDownloading(
            pluginId: String?,
            versionCode: Int,
            versionName: String?,
            totalSize: Long,
            downloadSize: Long
        ) {
            // Sizes are logged as raw numbers, not a percentage. For example, totalSize 2000 with
            // downloadSize 500 appears as those two values.
            logInfo(TAG, "onPluginDownloading() pluginId: $pluginId, versionCode: $versionCode, versionName: $versionName, totalSize: $totalSize, downloadSize: $downloadSize")
        }

        override fun onPluginZipFileReady(pluginId: String, success: Boolean) {
            // The success flag is logged as "ready", and a false value is logged the same way with
            // nothing else done.
            logInfo(TAG, "onPluginZipFileReady() pluginId: $pluginId, ready: $success")
        }

        override fun onPluginDegradeSuccess(pluginId: String, versionCode: Int, versionName: String) {
            logInfo(TAG, "onPluginDegradeSuccess() pluginId: $pluginId, versionCode: $versionCode, versionName: $versionName")
        }

        override fun onPluginDegradeFailure(pluginId: String, versionCode: Int, versionName: String) {
            logInfo(TAG, "onPluginDegradeFailure() pluginId: $pluginId, versionCode: $versionCode, versionName: $versionName")
        }

        override fun onPluginUpdateSuccess(pluginId: String, versionCode: Int, versionName: String) {
            logInfo(TAG, "onPluginUpdateSuccess() pluginId: $pluginId, versionCode: $versionCode, versionName: $versionName")
        }

        override fun onPluginUpdateFailure(pluginId: String, versionCode: Int, versionName: String) {
            logInfo(TAG, "onPluginUpdateFailure() pluginId: $pluginId, versionCode: $versionCode, versionName: $versionName")
        }
    }

    /**
     * Every info message in this file goes to PluginUtils.logDebug, so its visibility follows that
     * logger's debug setting.
     */
    private fun logInfo(tag: String, msg: String) {
        PluginUtils.logDebug(tag, msg)
    }

    /**
     * Error messages keep the throwable, so PluginUtils.logException receives the stack trace
     * along with the text.
     */
    private fun logError(tag: String, msg: String, throwable: Throwable) {
        PluginUtils.logException(tag, msg, throwable)
    }
}
