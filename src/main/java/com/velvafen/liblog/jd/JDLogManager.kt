/*
 * Singleton that connects the JDMA SDK to Activity lifecycles and sends PV, click, API and
 * exposure events. init stores the config's hooks, starts JDMA and registers a lifecycle listener.
 * Every later call is gated by checkInit, which reports to the failure monitor until init has
 * succeeded. The manager holds the current page class, the current name and the previous name, and
 * the listener updates them on page create and resume. sendRealTimeLog fills in missing names from
 * this state, then each private sender gets a parameter object from the assemble hook, or a
 * default one, and uploads it.
 */
package com.velvafen.liblog.jd

import android.app.Activity
import android.app.Application
import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.entity.PageNameWrapper
import com.velvafen.liblog.base.enumerate.LogType
import com.velvafen.liblog.base.lifecircle.CustomActivityLifecycle
import com.velvafen.liblog.base.lifecircle.SimplePageLifecycle
import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.config.JDLogConfig
import com.weltetia.jdma.JDMA
import com.weltetia.jdma.JDMaInterface
import com.weltetia.jdma.minterface.ClickInterfaceParam
import com.weltetia.jdma.minterface.ExposureInterfaceParam
import com.weltetia.jdma.minterface.PvInterfaceParam

class JDLogManager private constructor() {
    private object JDLogWrapper {
        val INSTANCE = JDLogManager()
    }

    companion object {
        @JvmStatic
        val instance: JDLogManager = JDLogWrapper.INSTANCE
    }

    private var application: Application? = null
    /**
     * Set only after a successful init; it stays false when the config or its jdmaConfig is null.
     */
    private var hasInit = false
    private var pvCollectInterface : PVCollectInterface? = null
    private var jdLogAssembleInterface : JDLogAssembleInterface? = null
    private var failedMonitor : JDLogFailedMonitor? = null
    /**
     * Page state shared by the senders and the lifecycle listener, and visible within the module
     * through internal. The names start as empty strings and the class starts as null.
     */
    internal var currentPageClass : Class<*>? = null
    internal var currentPageName : String? = ""
    internal var prePageName : String? = ""

    /**
     * Returns hasInit. When it is false it also calls the monitor, so every gated call made before
     * a successful init produces one failure callback.
     */
    private fun checkInit() : Boolean {
        if (!hasInit) {
            failedMonitor?.onFailed("1209100", "has not init")
        }
        return hasInit
    }

    fun init(context: Application?,
             jdLogConfig: JDLogConfig?,
             debug : Boolean,
             monitor : JDLogFailedMonitor?
    ) {
        // The monitor is stored before the config check so that the null-config failure below can
        // still be reported.
        this.failedMonitor = monitor
        // Nothing is started without jdmaConfig; in that case hasInit stays false and all later
        // calls fail checkInit.
        if (jdLogConfig?.jdmaConfig != null) {
            application = context
            pvCollectInterface = jdLogConfig.pvCollectInterface
            jdLogAssembleInterface = jdLogConfig.jdLogAssembleInterface
            JDMA.startWithConfig(context, jdLogConfig.jdmaConfig)
            JDMA.setShowLog(debug)
            // Without this registration the page fields are not updated and no resume PVs are
            // sent. simplePageLifecycle is already initialised at construction, so it is ready
            // here.
            application?.registerActivityLifecycleCallbacks(
                CustomActivityLifecycle(simplePageLifecycle)
            )
            hasInit = true
        } else {
            failedMonitor?.onFailed("1209100", "jdmaConfig is null")
        }
    }

    /**
     * Returns a snapshot of the three page fields, or null before init.
     */
    fun getCurPrePageName() : PageNameWrapper? {
        return if (checkInit()) {
            PageNameWrapper(currentPageClass, currentPageName,prePageName)
        } else null
    }

    /**
     * Only non-null wrapper fields overwrite the state, so no field can be reset to null here, and
     * a null wrapper changes nothing.
     */
    fun setCurPrePageName(pageNameWrapper: PageNameWrapper?) {
        if (checkInit()) {
            if (pageNameWrapper?.currentPageClass != null) {
                currentPageClass = pageNameWrapper.currentPageClass
            }
            if (pageNameWrapper?.curPageName != null) {
                currentPageName = pageNameWrapper.curPageName
            }
            if (pageNameWrapper?.prePageName != null) {
                prePageName = pageNameWrapper.prePageName
            }
        }
    }

    /**
     * Without an assemble hook, a default-constructed PvInterfaceParam is uploaded. A false result
     * from the SDK is reported together with the page name.
     */
    private fun jdPvLog(actionData: JSONObject?, curPageClass: Class<*>?,
                        curPageName: String?, refPageName: String?) {
        if (checkInit()) {
            val param = jdLogAssembleInterface?.createPvLog(
                actionData, curPageClass, curPageName, refPageName,
            ) ?: PvInterfaceParam()
            if (!JDMaInterface.sendPvData(application, null, param)) {
                failedMonitor?.onFailed("1209101", "pv upload failed - ${curPageName}")
            }
        }
    }

    private fun jdClickLog(click_id : String?, actionData: JSONObject?,
                           curPageClass : Class<*>?,
                           curPageName: String?, refPageName: String?) {
        if (checkInit()) {
            val param = jdLogAssembleInterface?.createClickLog(
                click_id, actionData, curPageClass, curPageName, refPageName,
            ) ?: ClickInterfaceParam()
            if (!JDMaInterface.sendClickData(application, null, param)) {
                failedMonitor?.onFailed("1209101", "click upload failed - $click_id")
            }
        }
    }

    /**
     * Same path as jdClickLog, including sendClickData, but the parameter is built by createApiLog
     * and a failure is reported as an api failure.
     */
    private fun jdApiLog(click_id : String?, actionData: JSONObject?,
                         curPageClass : Class<*>?,
                         curPageName: String?, refPageName: String?) {
        if (checkInit()) {
            val param = jdLogAssembleInterface?.createApiLog(
                click_id,actionData, curPageClass, curPageName, refPageName,
            ) ?: ClickInterfaceParam()
            if (!JDMaInterface.sendClickData(application, null, param)) {
                failedMonitor?.onFailed("1209101", "api upload failed - $click_id")
            }
        }
    }

    /**
     * Builds the parameter through createEpLog and uploads it with sendExposureData; otherwise it
     * mirrors the click path.
     */
    private fun jdEpLog(click_id : String?, actionData: JSONObject?,
                        curPageClass : Class<*>?,
                        curPageName: String?, refPageName: String?) {
        if (checkInit()) {
            val param = jdLogAssembleInterface?.createEpLog(
                click_id,actionData, curPageClass, curPageName, refPageName,
            ) ?: ExposureInterfaceParam()
            if (!JDMaInterface.sendExposureData(application, null, param)) {
                failedMonitor?.onFailed("1209101", "ep upload failed - $click_id")
            }
        }
    }

    /**
     * Public entry for every event type. Explicit names override the stored ones, while
     * currentPageClass always comes from the stored state. For example, with curPageName null and
     * a stored "MainActivity", the event carries "MainActivity". Passing "Cart" sends "Cart" and
     * leaves the stored state unchanged.
     */
    fun sendRealTimeLog(
        type : LogType,
        actionId: String?,
        actionData: JSONObject?,
        curPageName: String? = null,
        prePageName: String? = null
    ) {
        // The message is built lazily in a lambda and shows the names after fallback, so it
        // matches what is sent.
        PrintLog.printDebug {
            "sendRealTimeLog 组装数据, type=$type, actionId=$actionId, curPageName=${curPageName
                ?: this.currentPageName}," +
                    " refPageName=${prePageName ?: this.prePageName}, actionData=$actionData"
        }
        // Any LogType other than these four sends nothing and reports nothing.
        when (type) {
            LogType.TYPE_PV -> {
                jdPvLog(
                    actionData, this.currentPageClass, curPageName ?: this.currentPageName,
                    prePageName ?: this.prePageName
                )
            }
            LogType.TYPE_CLICK -> {
                jdClickLog(
                    actionId, actionData, this.currentPageClass,
                    curPageName ?: this.currentPageName, prePageName ?: this.prePageName
                )
            }
            LogType.TYPE_API -> {
                jdApiLog(
                    actionId, actionData, this.currentPageClass,
                    curPageName ?: this.currentPageName, prePageName ?: this.prePageName
                )
            }
            LogType.TYPE_EP -> {
                jdEpLog(
                    actionId, actionData, this.currentPageClass,
                    curPageName ?: this.currentPageName, prePageName ?: this.prePageName
                )
            }
            else -> {}
        }
    }

    /**
     * Created during construction, before init can run, so it exists when init registers it.
     */
    private val simplePageLifecycle = object : SimplePageLifecycle {

        // Works in two modes. With a PVCollectInterface, the caller chooses the names from the
        // current state. Otherwise the SDK moves the current name into prePageName and uses the
        // activity's simple class name as the new current name.
        private fun setPageName(activity: Activity?, isCreate: Boolean) {
            if (this@JDLogManager.pvCollectInterface != null) {
                this@JDLogManager.pvCollectInterface?.let {
                    val pageNameWrapper = it.setPageName(
                        this@JDLogManager.currentPageName,
                        this@JDLogManager.prePageName, activity, isCreate
                    )
                    if (pageNameWrapper != null) {
                        // A returned wrapper replaces all three fields, even with null values,
                        // which setCurPrePageName does not do.
                        this@JDLogManager.currentPageClass = pageNameWrapper.currentPageClass
                        this@JDLogManager.currentPageName = pageNameWrapper.curPageName
                        this@JDLogManager.prePageName = pageNameWrapper.prePageName
                    }
                }
                PrintLog.printDebug {
                    "用户自定义设置 curPageName = ${this@JDLogManager.currentPageName}, " +
                            "prePageName = ${this@JDLogManager.prePageName}"
                }
            } else {
                this@JDLogManager.currentPageClass = activity?.javaClass
                // The order matters because prePageName must read the old current name before it
                // is overwritten. Moving from MainActivity to DetailActivity gives a previous name
                // of "MainActivity" and a current name of "DetailActivity". A null activity gives
                // an empty name.
                this@JDLogManager.prePageName = this@JDLogManager.currentPageName
                this@JDLogManager.currentPageName = activity?.javaClass?.simpleName ?: ""
                PrintLog.printDebug {
                    "SDK自动设置 curPageName = ${this@JDLogManager.currentPageName}, " +
                            "prePageName = ${this@JDLogManager.prePageName}"
                }
            }
        }

        override fun onPageCreate(activity: Activity) {
            setPageName(activity, true)
        }

        // Names are refreshed on resume only when isTopPage is false. A PV is sent on every resume
        // either way, after any refresh, so it carries the updated names.
        override fun onPageResumed(activity: Activity, isTopPage: Boolean) {
            if (!isTopPage) {
                setPageName(activity, false)
            }
            // onResume处理PV日志
            if (pvCollectInterface != null) {
                PrintLog.printDebug {
                    "用户自定义发送PV curPageName = ${this@JDLogManager.currentPageName}" +
                                  ", prePageName = ${this@JDLogManager.prePageName}"
                }
                pvCollectInterface?.sendPvLogWhenResume(
                    currentPageName, prePageName, activity
                )
            } else {
                // SDK发送PV
                PrintLog.printDebug {
                    "SDK自动发送PV curPageName = ${this@JDLogManager.currentPageName}" +
                            ", prePageName = ${this@JDLogManager.prePageName}"
                }
                // Goes through sendRealTimeLog, so it is still gated by checkInit and uses the
                // stored page class.
                sendRealTimeLog(LogType.TYPE_PV,null,null, currentPageName, prePageName)
            }
        }
    }

}
