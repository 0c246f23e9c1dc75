/*
 * Gathers static helpers around the APKCare plugin runtime for a host app whose plugins run in
 * separate processes. The process checks compare the current process name from getProcessName with
 * the package name or with the ':xiaoge' and ':dada' suffixes. setProcessMode2, the preload step
 * in initCare2 and the foreground flag all rely on those checks. The object holds shared mutable
 * state: one loading dialog, the Application and activity provider set once by init5, and
 * mainProcessInForeground, which resumed activities update through sendProcessChangeBroadcast.
 * initCare2 builds a CareConfig with a single zip and starts APKCare, and enterPlugin and
 * callMethod2 then act on plugins registered with that instance.
 */
package app.plugin2

import android.app.Activity
import android.app.Application
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebView

import com.velvafen.mobile.common.R
import com.draveto.sdk.care.api.APKCare
import com.draveto.sdk.care.api.config.CareConfig
import com.draveto.sdk.care.api.config.CareZip
import com.draveto.sdk.care.api.listener.ICareListener
import com.draveto.sdk.care.api.plugin.CarePlugin
import com.draveto.sdk.care.base.logger.CareLogger
import com.draveto.sdk.care.base.messenger.ICareMessengerCallback
import com.draveto.sdk.care.base.storage.CareStorage
import com.draveto.sdk.care.base.utils.ProcessUtil
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil

import java.io.File
import java.util.UUID

object PluginUtils {

    /**
     * The single dialog on screen at a time; showLoadingWithMessage replaces it and
     * dismissLoading2 clears it.
     */
    private var loadingDialog: ProgressDialog? = null

    /**
     * Set by the first init5 call; once it is non-null, later init5 calls return early.
     */
    private var application: Application? = null

    /**
     * Backs getCurrentActivity; it stays null until init5 runs, and init5 may itself store null.
     */
    private var activityProvider: (() -> Activity?)? = null

    /**
     * Starts true. sendProcessChangeBroadcast sets it according to which process resumed an
     * activity, and setMainProcessInForeground overwrites it directly. Each Android process holds
     * its own copy of this object.
     */
    private var mainProcessInForeground = true

    @JvmStatic
    fun isMainProcess2(context: Context): Boolean {
        // The main process is the one whose name equals the package name; secondary processes
        // carry a ':suffix', so a process named pkg:dada returns false.
        val processName: String = getProcessName(context)
        logDebug("PluginUtils", "isMainProcess() processName: $processName")
        return context.packageName == processName
    }

    @JvmStatic
    fun isPluginProcess2(context: Context): Boolean {
        val processName: String = getProcessName(context)
        logDebug("PluginUtils", "isPluginProcess() processName: $processName")
        // Any process ending in either plugin suffix counts, whichever plugin actually runs there.
        return processName.endsWith(":xiaoge") || processName.endsWith(":dada")
    }

    @JvmStatic
    fun isPluginProcessOf(context: Context, pluginId: String): Boolean {
        val processName: String = getProcessName(context)
        logDebug("PluginUtils", "isPluginProcess() processName: $processName, pluginId: $pluginId")
        // Each known plugin id is tied to exactly one process suffix; an unknown id returns false
        // even inside a plugin process.
        return when(pluginId){
            "jdl-delivery-plugin" -> {
                processName.endsWith(":xiaoge")
            }
            "jdl-dada-knight-plugin" -> {
                processName.endsWith(":dada")
            }
            else -> false
        }
    }

    @JvmStatic
    fun setProcessMode2(context: Context, mode: String) {
        // Only "plugin" and "normal" change the mode. Any other string leaves APKCare's mode as it
        // was but still reaches the WebView step below.
        when (mode) {
            "plugin" -> {
                APKCare.getInstance().setProcessMode(2)
            }
            "normal" -> {
               // In "normal" mode the value depends on the current process: 1 in a plugin process,
               // 0 anywhere else.
               if(isPluginProcess2(context)) {
                   APKCare.getInstance().setProcessMode(1)
               }else {
                   APKCare.getInstance().setProcessMode(0)
               }
            }
            else -> {

            }
        }
        // Outside plugin mode, each process on Android P and later gets its own WebView data
        // directory suffix, because WebView will not share one data directory across an app's
        // processes. The process name serves as the suffix. Exceptions are swallowed, including
        // the one WebView throws when it is already in use in this process.
        if (!APKCare.getInstance().isPluginMode) {//适配宿主非主进程WebView
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    WebView.setDataDirectorySuffix(getProcessName(context))
                } catch (e: Exception) {
                }
            }
        }
    }

    @JvmStatic
    fun getProcessName(context: Context): String {
        // Application.getProcessName exists only from API 28; older releases fall back to
        // ProcessUtil.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            ProcessUtil.getProcessName(context)
        }
    }

    @JvmStatic
    fun showLoading2(context: Context) {
        // A null title and a null message give an untitled dialog with the default message.
        showLoadingWithMessage(context, null, null)
    }

    @JvmStatic
    fun dismissLoading2() {
        try {
            // Only a dialog that is currently showing is dismissed and released; a dialog that
            // exists but is hidden stays referenced.
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        } catch (e: Exception) {
            logException("PluginUtils", "dismissLoading() Error: $e", e)
        }
    }

    @JvmStatic
    fun showLoadingWithMessage(context: Context, title: String?, message: String?) {
        try {
            // Any dialog already on screen is dismissed first, so repeated calls leave only one
            // dialog.
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
            // Calling show() with a non-Activity context throws; the catch below logs that error
            // instead of propagating it.
            loadingDialog = ProgressDialog(context, R.style.CustomProgressDialog)
            // The dialog is not cancelable, so it stays until dismissLoading2 or the next show
            // call removes it.
            loadingDialog?.setCancelable(false)
            val messageFinal = message ?: "请稍后..."
            loadingDialog?.setTitle(title)
            loadingDialog?.setMessage(messageFinal)
            loadingDialog?.show()
        } catch (e: Exception) {
            logException("PluginUtils", "showLoading() Error: $e", e)
        }
    }

    /**
     * The error, exception and debug helpers all write through the same logger named "APKCare",
     * whose prefix initLogger sets.
     */
    @JvmStatic
    fun logError(tag: String?, content: String?) {
        CareLogger.getLogger("APKCare").e(tag, content)
    }

    @JvmStatic
    fun logException(tag: String?, message: String?, tt: Throwable) {
        CareLogger.getLogger("APKCare").e(tag, message, tt)
        // Also prints the stack trace to standard error, in addition to sending it to the logger.
        tt.printStackTrace()
    }

    @JvmStatic
    fun logDebug(tag: String?, content: String?) {
        CareLogger.getLogger("APKCare").d(tag, content)
    }

    @JvmStatic
    fun getWorkModeFlag(): String {
        // Returns "1" only when curWorkMode is exactly the string "9", and "0" for any other
        // value, including null.
        return if ("9" == PhoneInfo.curWorkMode) {
            "1"
        } else "0"
    }

    @JvmStatic
    fun getNetworkType(): String {
        // Enabled is checked first, so a status that is both enabled and active yields "2". Active
        // only yields "1", and neither yields "0".
        return if (PluginStatus.isEnabled()) {
            "2"
        } else if (PluginStatus.isActive()) {
            "1"
        } else "0"
    }

    @JvmStatic
    fun getDeliveryPluginVersionCode(): Int {
        // Returns -1 when APKCare has no config, when the delivery plugin has no zip entry, or
        // when that zip carries no config.
        val careZip = APKCare.getInstance().config?.getCareZip("jdl-delivery-plugin")
        val config = careZip?.config
        return config?.versionCode ?: -1
    }

    @JvmStatic
    fun enterPlugin(enterName: String,  bundle: Bundle?, restart:Boolean, callback: (isSuc: Boolean?, text: String?, errText:String?) -> Unit){
        // Always targets the delivery plugin; restart chooses restartPlugin over startPlugin,
        // passing the same arguments.
        val pluginId = "jdl-delivery-plugin"
        val listener = object : APKCare.IEnterListener {
            override fun onStart() {
                logDebug("PluginUtil", "xg plugin start enterName:$enterName")
            }

            override fun onFailed() {
                logDebug("PluginUtil", "xg plugin start onFailed")
                // On failure the callback receives false with an error text; on success it
                // receives true with null texts. onStart only logs and never calls it.
                callback.invoke(false,null,"xg plugin start onFailed")
            }

            override fun onSuccess() {
                logDebug("PluginUtil", "xg plugin start onSuccess")
                callback.invoke(true,null,null)
            }
        }
        if(restart) {
            APKCare.getInstance().restartPlugin(pluginId, enterName, bundle, listener)
        }else {
            APKCare.getInstance().startPlugin(pluginId, enterName, bundle, listener)
        }
    }

    @JvmStatic
    fun callMethod2(pluginId: String, method: String, params: HashMap<String ,Any>?, callback: ICareMessengerCallback?){
        // In plugin mode every call is routed to the plugin id hard-coded here, whatever pluginId
        // was passed, yet the logs still show the requested pluginId.
        val targetPluginId = if (APKCare.getInstance().isPluginMode) "jdl-dada-knight-plugin" else pluginId
        val careplugin = APKCare.getInstance().getPlugin(targetPluginId)
        // A missing plugin or messenger ends the call at once with code -1 and a null result, and
        // nothing is logged.
        if(careplugin == null || careplugin.messenger == null){
            callback?.onFinish(-1, null)
            return
        }
        var logPreInfo = ""
        if (APKCare.getInstance().isHostMode) {
            logPreInfo += "[plugin]$pluginId"
        } else {
            logPreInfo += "[host]$pluginId"
        }
        // The completion callback reassigns logInfo, which is why it is a var shared with the
        // closure.
        var logInfo = ""
        if (APKCare.getInstance().isHostMode) {
            logInfo = "callMethod() [$pluginId]宿主调用插件-开始：pluginId=$pluginId, method=$method, params=$params"
            logDebug("PluginUtils", logInfo)
        } else {
            logInfo = "callMethod() [$pluginId]插件调用宿主-开始：pluginId=$pluginId, method=$method, params=$params"
            logDebug("PluginUtils", logInfo)
        }
        // Each call gets a fresh random UUID as its request id. The wrapper logs the code and
        // result, then forwards both unchanged to the caller's callback, which may be null.
        careplugin.messenger.callMethod(logPreInfo, UUID.randomUUID().toString(), method, params, object: ICareMessengerCallback{
            override fun onFinish(code: Int, result: HashMap<String, Any>?) {
                if (APKCare.getInstance().isHostMode) {
                    logInfo = "callMethod() [$pluginId]宿主调插件-结束：pluginId=$pluginId, method=$method, code=$code, result=$result"
                    logDebug("PluginUtils", logInfo)
                } else {
                    logInfo = "callMethod() [$pluginId]插件调宿主-结束：pluginId=$pluginId, method=$method, code=$code, result=$result"
                    logDebug("PluginUtils", logInfo)
                }
                callback?.onFinish(code, result)
            }
        })
    }


    @JvmStatic
    fun closePlugin(pluginId: String) {
        APKCare.getInstance()?.closePlugin(pluginId)
    }

    @JvmStatic
    fun getCurrentActivity(): Activity?{
        // Returns null before init5 runs, or whenever the provider returns null.
        return activityProvider?.invoke()
    }

    @JvmStatic
    fun init5(app: Application, provider: (() -> Activity?)?){
        // Only the first call takes effect; later calls with a different app or provider are
        // ignored, so the lifecycle callbacks are registered once per process.
        if(application != null)
            return
        application = app
        activityProvider = provider
        app.registerActivityLifecycleCallbacks(object: Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(p0: Activity) {
                logDebug("PluginUtils", "onActivityPaused() $p0")
            }

            override fun onActivityResumed(p0: Activity) {
                logDebug("PluginUtils", "onActivityResumed() $p0")
                // Resume is the only event that does more than log: every resumed activity
                // re-evaluates which process is in front.
                sendProcessChangeBroadcast(app)
            }

            override fun onActivityStarted(p0: Activity) {
                logDebug("PluginUtils", "onActivityStarted() $p0")
            }

            override fun onActivityDestroyed(p0: Activity) {
                logDebug("PluginUtils", "onActivityDestroyed() $p0")
            }

            override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
                logDebug("PluginUtils", "onActivitySaveInstanceState() $p0")
            }

            override fun onActivityStopped(p0: Activity) {
                logDebug("PluginUtils", "onActivityStopped() $p0")
            }

            override fun onActivityCreated(p0: Activity, p1: Bundle?) {
                logDebug("PluginUtils", "onActivityCreated() $p0")
            }
        })
    }

    @JvmStatic
    fun initCare2(context: Context, isDebug: Boolean, iEnterManager: APKCare.IEnterManager, iCareListener: ICareListener, plugin: CarePlugin) {
        // Processes in plugin mode skip setup entirely, so only non-plugin processes register the
        // plugin and initialise APKCare.
        if (APKCare.getInstance().isPluginMode) {
            return
        }
        APKCare.getInstance().addPlugin(plugin)
        val list: MutableList<CareZip> = ArrayList<CareZip>()
        // The list holds one zip named after the plugin id; for example, id "abc" gives "abc.zip".
        list.add(CareZip(plugin, "${plugin.id}.zip"))
        val config = CareConfig(context)
        // The following fields are fixed literals and are not taken from the method's arguments.
        config.appCode = "APP_CODE_PLACEHOLDER"
        config.listener = iCareListener
        config.isDebug = isDebug
        config.envMode = 2
        config.deviceId = "XXXXXXXXXXXXXX"
        config.deviceModel = "66"
        config.loginName= ""
        config.loginId = ""
        config.loginRole = 1
        config.loginType = ""
        config.orgId = 0
        config.siteId = 0
        config.orgName = ""
        config.siteName = ""
        list.forEach {
            config.addCareZip(it)
        }
        APKCare.getInstance().init(config, iEnterManager, object : APKCare.IInitListener {
            override fun onComplete() {
                logDebug("PluginUtils", "initCare() 初始化完成.")
                // After init completes, and only in the main process, every plugin APKCare knows
                // about is preloaded, not only the one added here.
                if (isMainProcess2(context)) {
                    APKCare.getInstance().pluginList.forEach {
                        it.preload()
                    }
                }
            }
        })
    }

    fun sendProcessChangeBroadcast(application: Application) {
        // When resumed in a plugin process, the flag is set to false and the resume intent is
        // broadcast. In any other process the flag is set to true and nothing is broadcast. The
        // flag changes only in the calling process's copy.
        if (isPluginProcess2(application)) {
            mainProcessInForeground = false
            application.sendBroadcast(Intent("com.velvafen.mobile.android.ACTION_PLUGIN_PROCESS_RESUME"))
            DevUtil.d("sendProcessChangeBroadcast", "插件进程 isMainProcessInForeGround=$mainProcessInForeground")
        } else {
            mainProcessInForeground = true
            DevUtil.d("sendProcessChangeBroadcast", "主进程 isMainProcessInForeGround=$mainProcessInForeground")
        }
    }

    fun setMainProcessInForeground(value: Boolean) {
        mainProcessInForeground = value
    }

    @JvmStatic
    fun initLogger(context: Context) {
        // The modes are checked in order: plugin, load, host. The first true one wins, and "other"
        // is used when none is true.
        var mode: String = "other"
        if (APKCare.getInstance().isPluginMode) {
            mode = "plugin"
        } else if (APKCare.getInstance().isLoadMode) {
            mode = "load"
        } else if (APKCare.getInstance().isHostMode) {
            mode = "host"
        }
        val processName = getProcessName(context)
        var proTag: String = ""
        // The tag is the text after the last colon, so pkg:dada gives "dada" and the prefix
        // AppHost[host][dada]. The main process has no colon and gets AppHost[mode].
        if(processName.contains(":")) {
            val proArr = processName.split(":")
            proTag = proArr.last()
        }
        if (proTag.isEmpty()) {
            CareLogger.initContext(context, "AppHost[$mode]")
        } else {
            CareLogger.initContext(context, "AppHost[$mode][$proTag]")
        }
        CareLogger.setSaverEnable(7)
        CareLogger.setLogcatEnable(true)
    }

    fun deletePluginFile(context: Context): Boolean {
        try {
            var pluginFile = getPluginFile(context)
            // Returns true only if the file existed and was deleted; a missing file or a thrown
            // exception returns false.
            if (pluginFile.exists()) {
                return pluginFile.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun getPlugin2(pluginId: String?): CarePlugin? {
        return APKCare.getInstance().getPlugin(pluginId)
    }

    fun getPluginFile(context: Context): File {
        return File(getPluginPath(context))
    }

    fun getPluginPath(context: Context): String {
        // The path comes from CareStorage for the delivery plugin id, and both getPluginFile and
        // getPluginTempFile build on it.
        return CareStorage(context).getCurrentPluginPath("jdl-delivery-plugin")
    }

    fun getPluginTempFile(context: Context): File {
        val pluginFile = getPluginFile(context)
        // The temporary zip sits in the same directory as the current plugin file. If that path
        // has no parent, File resolves the name on its own.
        return File(pluginFile.parent, "xg_plugin_temp.zip")
    }

    fun isHostMode(): Boolean {
        return APKCare.getInstance().isHostMode
    }

    fun isLoadMode(): Boolean {
        return APKCare.getInstance().isLoadMode
    }

    /**
     * Reports the last value set in this process only.
     */
    fun getMainProcessInForeground(): Boolean {
        return mainProcessInForeground
    }

    fun isPluginMode(): Boolean {
        return APKCare.getInstance().isPluginMode
    }

    fun pluginFileExists(context: Context): Boolean {
        return getPluginFile(context).exists()
    }
}
