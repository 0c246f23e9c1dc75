/*
 * Wraps the APKCare plugin framework for each process: it sets the process mode, tags the logger,
 * initializes the framework, tracks the resumed activity, and routes method calls between host and
 * plugin through a plugin's messenger. Processes are told apart by getProcessName: the main
 * process name equals the package name, and plugin processes end in ":xiaoge" or ":dada". Every
 * process has its own copy of this object, so currentActivityRef, activityCount, loadingDialog and
 * mainProcessInForeground describe only the calling process. initCare2, initLogger and
 * callPluginMethod read the mode flags, so setupProcessMode should run before them.
 */
package com.velvafen.mobile.plugin

import android.app.Activity
import android.app.Application
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebView

import com.draveto.sdk.care.api.APKCare
import com.draveto.sdk.care.api.config.CareConfig
import com.draveto.sdk.care.api.config.CareZip
import com.draveto.sdk.care.api.listener.ICareListener
import com.draveto.sdk.care.base.logger.CareLogger
import com.draveto.sdk.care.base.messenger.ICareMessengerCallback
import com.draveto.sdk.care.base.utils.ProcessUtil
import com.pelbeza.commons.tools.DevUtil

import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import plugin.runtime.bridge.model.PluginEntry

object PluginUtils {

    /**
     * Written by registerActivityCallbacks.
     */
    private var application: Application? = null

    /**
     * Held weakly so the object does not keep an activity alive. It is replaced on every resume
     * and dropped when activityCount falls to zero.
     */
    private var currentActivityRef: WeakReference<Activity>? = null
    /**
     * Counts activities created minus activities destroyed in this process.
     */
    private var activityCount = 0L

    /**
     * Holds at most one dialog. showLoadingDialog dismisses the old one before replacing it, and
     * dismissLoading2 sets this back to null.
     */
    private var loadingDialog: ProgressDialog? = null

    /**
     * Computed once on first access; getVariantCode always gives "0".
     */
    val variantType: String by lazy {
        getVariantCode()
    }

    /**
     * Thread-safe maps keyed by string, so they can be shared across threads without extra
     * locking.
     */
    val pluginMap = ConcurrentHashMap<String, PluginEntry>()
    val pluginCache = ConcurrentHashMap<String, PluginEntry>()

    /**
     * Set on every activity resume by sendProcessChangeBroadcast. It stays true until an activity
     * in a plugin process resumes.
     */
    var mainProcessInForeground = true

    @JvmStatic
    fun getCurrentActivity(): Activity? {
        // Returns null before any resume, after every activity is destroyed, or once the activity
        // has been garbage-collected.
        return currentActivityRef?.get()
    }

    @JvmStatic
    fun dismissLoading2() {
        // Safe to call with no dialog. Any exception is logged and swallowed, and the field is
        // nulled so the next show builds a fresh dialog.
        try {
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
            loadingDialog = null
        } catch (e: Exception) {
            logException("PluginUtils", "dismissLoading() Error: $e", e)
        }
    }

    @JvmStatic
    fun showLoading2(context: Context) {
        // Shows no title and falls back to the default message text.
        showLoadingDialog(context, null, null)
    }

    @JvmStatic
    fun showLoadingDialog(context: Context, title: String?, message: String?) {
        try {
            // The old dialog is dismissed first so it is not left on screen with nothing
            // referencing it.
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }

            // The dialog cannot be cancelled by the user, so it stays until dismissLoading2 or the
            // next show call.
            loadingDialog = ProgressDialog(context)
            loadingDialog?.setCancelable(false)
            val content = message ?: "请稍后..."
            loadingDialog?.setTitle(title)
            loadingDialog?.setMessage(content)
            loadingDialog?.show()
        } catch (e: Exception) {
            logException("PluginUtils", "showLoading() Error: $e", e)
        }
    }

    /**
     * 初始化Care，插件模式下不重复初始化
     */
    @JvmStatic
    fun initCare2(context: Context, debug: Boolean,
                 enterManager: APKCare.IEnterManager,
                 listener: ICareListener,
                 carePackList: ArrayList<CareZip>) {

        if (APKCare.getInstance().isPluginMode) {
            //插件内部禁止重复初始化
            return
        }

        // The config uses fixed values except for context, debug, listener and carePackList.
        val config = CareConfig(context)
        config.setAppCode("jdl-dada-knight-app")
        //请实现ICareListener接口
        config.setListener(listener)
        //在debug包打开，正式包一定要关闭
        config.setDebug(debug)
        //环境模式
        config.setEnvMode(2)
        config.setDeviceId("XXXXXXXXXXXXXX")
        config.setDeviceModel("66")
        config.setLoginName("")
        config.setLoginId("")
        //用户角色
        config.setLoginRole(1)
        config.setLoginType("")

        config.setOrgId(0)
        config.setSiteId(0)
        config.setOrgName("")
        config.setSiteName("")

        // Adds the packs in list order; an empty list adds none.
        for (carePack in carePackList) {
            //添加一个自定义包
            config.addCareZip(carePack)
        }

        APKCare.getInstance().init(config, enterManager, object : APKCare.IInitListener {
            override fun onComplete() {
                logDebug("PluginUtils", "initCare() 初始化完成.")
                // Preloading runs only in host mode inside the main process, so plugin and other
                // processes skip it even after init completes.
                if (APKCare.getInstance().isHostMode && isMainProcess2(context)) {
                    APKCare.getInstance().pluginList.forEach { plugin ->
                        //预热加载插件
                        plugin.preload()
                    }
                }
            }
        })

    }

    /**
     * 初始化log
     */
    @JvmStatic
    fun initLogger(context: Context) {
        // Checks the flags in order plugin, load, host; the first true one wins, and "other"
        // applies when none is set.
        val processMode: String = if (APKCare.getInstance().isPluginMode) {
            "plugin"
        } else if (APKCare.getInstance().isLoadMode) {
            "load"
        } else if (APKCare.getInstance().isHostMode) {
            "host"
        } else {
            "other"
        }

        var processType = ""
        val processName = getProcessName(context)
        // Takes the text after the last colon. In plugin mode in process "pkg:xiaoge", the tag
        // becomes "JDLDada[plugin][xiaoge]". A main process has no colon, so it gets
        // "JDLDada[plugin]" or the name of whichever mode is set.
        if (processName.contains(":")) {
            val split = processName.split(":")
            processType = split.last()
        }
        if (processType.isEmpty()) {
            CareLogger.initContext(context, "JDLDada[$processMode]")
        } else {
            CareLogger.initContext(context, "JDLDada[$processMode][$processType]")
        }
        CareLogger.setSaverEnable(7)
        CareLogger.setLogcatEnable(true)
    }

    /**
     * 全局配置进程模式
     */
    @JvmStatic
    fun setupProcessMode(context: Context, mode: String) {
        // "normal" picks 1 in a plugin process and 0 in any other process, while "plugin" forces
        // 2. Any other string leaves the mode unchanged but still runs the suffix step below.
        when (mode) {
            "normal" -> {
                if (isPluginProcess2(context)) {
                    APKCare.getInstance().setProcessMode(1)
                } else {
                    APKCare.getInstance().setProcessMode(0)
                }
            }
            "plugin" -> {
                APKCare.getInstance().setProcessMode(2)
            }
        }

        if (!APKCare.getInstance().isPluginMode) {
            //设置 Dir Suffix "全局生效"，需要在Webview构造函数之前调用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    // The suffix is the full process name, so each process gets its own WebView
                    // data directory. Android throws if WebView was already used in the process,
                    // and the empty catch absorbs that.
                    WebView.setDataDirectorySuffix(getProcessName(context))
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * 注册回调
     */
    @JvmStatic
    fun registerActivityCallbacks(application: Application) {
        // Each call registers another callback object, and every registration updates
        // activityCount on its own.
        this.application = application
        application?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                logDebug("PluginUtils", "onActivityCreated() $activity")
                // Together with the decrement on destroy, this holds the number of live
                // activities. For example, two creates and one destroy leave 1.
                activityCount++
                logDebug("PluginUtils",
                        "onActivityCreated--> " + "processName: ${getProcessName(application)}, activityCount:$activityCount")
            }

            override fun onActivityStarted(activity: Activity) {
                logDebug("PluginUtils", "onActivityStarted() $activity")
            }

            override fun onActivityResumed(activity: Activity) {
                logDebug("PluginUtils", "onActivityResumed() $activity")
                // Every resume updates mainProcessInForeground and replaces the tracked activity
                // with the one now resumed.
                sendProcessChangeBroadcast(application)
                currentActivityRef?.clear()
                currentActivityRef = null
                currentActivityRef = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                logDebug("PluginUtils", "onActivityPaused() $activity")

            }

            override fun onActivityStopped(activity: Activity) {
                logDebug("PluginUtils", "onActivityStopped() $activity")
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                logDebug("PluginUtils", "onActivitySaveInstanceState() $activity")
            }

            override fun onActivityDestroyed(activity: Activity) {
                logDebug("PluginUtils", "onActivityDestroyed() $activity")
                activityCount--
                if (activityCount <= 0) {
                    currentActivityRef?.clear()
                    currentActivityRef = null
                }
                logDebug("PluginUtils",
                        "onActivityDestroyed--> " + "processName: ${getProcessName(application)}, activityCount:$activityCount")
            }


        })
    }

    /**
     * 进程名
     */
    @JvmStatic
    fun getProcessName(context: Context): String {
        // Application.getProcessName exists only from Android P onward; older versions go through
        // ProcessUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        } else {
            return ProcessUtil.getProcessName(context)
        }
    }

    /**
     * 是否主进程
     */
    @JvmStatic
    fun isMainProcess2(context: Context): Boolean {
        val processName = getProcessName(context)
        logDebug("PluginUtils", "isMainProcess() processName: $processName")
        // Any process with a ":suffix" name differs from the package name, so it returns false.
        return context.packageName == processName
    }

    /**
     * 是否插件进程
     */
    @JvmStatic
    fun isPluginProcess2(context: Context): Boolean {
        val processName = getProcessName(context)
        logDebug("PluginUtils", "isPluginProcess() processName: $processName")
        // Either suffix counts. For example, "pkg:dada" returns true and "pkg:other" returns
        // false.
        return processName.endsWith(":xiaoge") || processName.endsWith(":dada")
    }

    /**
     * 是否指定插件的插件进程
     */
    @JvmStatic
    fun isPluginProcessOf(context: Context, pluginId: String): Boolean {
        val processName = getProcessName(context)
        logDebug("PluginUtils",
                "isPluginProcess() processName: ${processName}, pluginId: $pluginId")
        // Maps each known plugin id to its process suffix; unknown ids return false.
        return when (pluginId) {
            "jdl-delivery-plugin" -> {
                processName.endsWith(":xiaoge")
            }
            "jdl-dada-knight-plugin" -> {
                processName.endsWith(":dada")
            }
            else -> {
                false
            }
        }
    }

    /**
     * 检查插件更新
     */
    @JvmStatic
    fun checkPluginUpdate() {
        // In host mode the check runs directly. In any other mode it is forwarded as "checkUpdate"
        // with no params or callback, so the result is not reported back.
        if (APKCare.getInstance().isHostMode) {
            APKCare.getInstance().checkUpdate()
        } else {
            callPluginMethod("jdl-dada-knight-plugin", "checkUpdate", null, null)
        }
    }

    /**
     * 调用插件方法
     */
    @JvmStatic
    fun callPluginMethod(pluginId: String, method: String, params: HashMap<String, Any?>?, callback: ICareMessengerCallback?) {
        // In plugin mode the lookup ignores pluginId, although pluginId is still used in the
        // target name and the logs.
        val plugin = if (APKCare.getInstance().isPluginMode) {
            APKCare.getInstance().getPlugin("jdl-dada-knight-plugin")
        } else {
            APKCare.getInstance().getPlugin(pluginId)
        }

        // A missing plugin or messenger reports code -1 with a null result and sends nothing.
        if (plugin == null || plugin.getMessenger() == null) {
            callback?.onFinish(-1, null)
            return
        }

        // In host mode the call goes to "[plugin]id", otherwise to "[host]id". For example, the
        // host calling "jdl-delivery-plugin" targets "[plugin]jdl-delivery-plugin".
        var targetName = "[host]${pluginId}"
        val pluginName = "[plugin]${pluginId}"

        if (APKCare.getInstance().isHostMode) {
            logDebug("PluginUtils",
                    "callMethod() [${pluginId}]宿主调用插件-开始：pluginId=$pluginId, method=$method, params=$params")
            targetName = pluginName
        } else {
            logDebug("PluginUtils",
                    "callMethod() [${pluginId}]插件调用宿主-开始：pluginId=$pluginId, method=$method, params=$params")
        }

        // Each call gets a fresh random UUID as its request id. The wrapper callback logs, then
        // passes code and result on unchanged to the caller's callback, which may be null.
        plugin.getMessenger()?.callMethod(targetName,
                UUID.randomUUID().toString(),
                method,
                params,
                object : ICareMessengerCallback {

                    override fun onFinish(code: Int, result: HashMap<String, Any?>?) {
                        if (APKCare.getInstance().isHostMode) {
                            logDebug("PluginUtils",
                                    "callMethod() [${pluginId}]宿主调插件-结束：pluginId=$pluginId, method=$method, code=$code, result=$result")
                        } else {
                            logDebug("PluginUtils",
                                    "callMethod() [${pluginId}]插件调宿主-结束：pluginId=$pluginId, method=$method, code=$code, result=$result")
                        }
                        callback?.onFinish(code, result)
                    }
                })
    }

    fun sendProcessChangeBroadcast(application: Application?) {
        // A null application throws at the !! here. The callbacks pass the application that was
        // registered.
        val isPluginProcess = isPluginProcess2(application!!)
        if (isPluginProcess) {
            // A resume in a plugin process clears the flag and broadcasts the action. Any other
            // process sets the flag and sends no broadcast. The flag lives only in this process's
            // memory, so the broadcast is the only signal that leaves the process.
            mainProcessInForeground = false

            application.sendBroadcast(Intent("com.velvafen.mobile.android.ACTION_PLUGIN_PROCESS_RESUME"))
            DevUtil.d("sendProcessChangeBroadcast", "插件进程 isMainProcessInForeGround=$mainProcessInForeground")
        } else {
            mainProcessInForeground = true

            DevUtil.d("sendProcessChangeBroadcast", "主进程 isMainProcessInForeGround=$mainProcessInForeground")

        }
    }

    @JvmStatic
    fun logDebug(tag: String?, msg: String?) {
        // All three helpers log through the "APKCare" logger under the caller's tag.
        CareLogger.getLogger("APKCare").d(tag, msg)
    }

    @JvmStatic
    fun logError(tag: String?, msg: String?) {
        CareLogger.getLogger("APKCare").e(tag, msg)
    }

    @JvmStatic
    fun logException(tag: String?, msg: String?, throwable: Throwable) {
        CareLogger.getLogger("APKCare").e(tag, msg, throwable)
        // Also prints the stack trace to standard error, on top of the logger entry.
        throwable.printStackTrace()
    }

    private fun getVariantCode(): String {
        // Returns the constant "0", which variantType reads once.
        return "0"
    }
}
