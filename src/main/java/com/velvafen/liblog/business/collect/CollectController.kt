/*
 * Tracks the current page and the page that led to it by listening to activity lifecycle events,
 * and sends a page-view log each time a page resumes. It also assembles log documents through a
 * pluggable builder. init must run first: it stores the builder, the size limit and the optional
 * custom page handler, then registers the lifecycle listener. checkAndAssembleData uses the
 * tracked page names whenever a caller passes null names, and it rejects any document whose
 * serialized form fails the length check.
 */
package com.velvafen.liblog.business.collect

import android.app.Activity
import android.app.Application

import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.enumerate.LogType
import com.velvafen.liblog.base.lifecircle.CustomActivityLifecycle
import com.velvafen.liblog.base.lifecircle.SimplePageLifecycle
import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.liblog.base.utils.StringUtil
import com.velvafen.liblog.business.LogManager

class CollectController {
    /**
     * When set, this handler both names pages and sends page-view logs; when null, the controller
     * does both itself.
     */
    internal var customAutoSendPvImpl: CustomAutoSendPvInterface? = null
    private var appLogBuilder: AppLogBuilderInterface? = null
    /**
     * Limit passed to the length check for each serialized document; init replaces it.
     */
    private var limitLength = 5000

    /**
     * 当前界面
     */
    internal var curPageName: String? = null

    /**
     * 打开当前页面的来源
     */
    internal var refPageName: String? = null


    /**
     * Receives create and resume callbacks once init registers it, and both callbacks update the
     * shared page names.
     */
    private val simplePageLifecycle = object : SimplePageLifecycle {

        override fun onPageCreate(activity: Activity) {
            setPageName(activity, true)
        }

        // A resumed page that is not the top one has its names shifted again, so going back to an
        // earlier page makes the page left behind the referrer; a page-view log is then sent on
        // every resume, by the custom handler if one is set.
        override fun onPageResumed(activity: Activity, isTopPage: Boolean) {
            if (!isTopPage) {
                setPageName(activity, false)
            }
            customAutoSendPvImpl?.let {
                PrintLog.printDebug { "用户自定义发送PV curPageName=$curPageName, refPageName=$refPageName" }
                it.sendPvLogWhenResume(curPageName, refPageName, activity)
            } ?: run {
                PrintLog.printDebug { "SDK自动发送PV curPageName=$curPageName, refPageName=$refPageName" }
                LogManager.instance.sendRealTimeLog(LogType.TYPE_PV, null, null, curPageName, refPageName)
            }
        }

        /**
         * 有自定义实现时由其决定页面名称，否则使用 Activity 的类名
         */
        private fun setPageName(activity: Activity, isCreate: Boolean) {
            customAutoSendPvImpl?.let {
                val pageNameWrapper = it.setPageName(curPageName, refPageName, activity, isCreate)
                // A null wrapper leaves both names unchanged.
                if (pageNameWrapper != null) {
                    refPageName = (pageNameWrapper.prePageName)
                    curPageName = pageNameWrapper.curPageName
                }
                PrintLog.printDebug { "用户自定义设置 curPageName=$curPageName, refPageName=$refPageName" }
            } ?: run {
                // With MainActivity current, creating DetailActivity gives
                // refPageName=MainActivity and curPageName=DetailActivity.
                refPageName = curPageName
                curPageName = activity.javaClass.simpleName
                PrintLog.printDebug { "SDK自动设置 curPageName=$curPageName, refPageName=$refPageName" }
            }
        }
    }

    fun checkAndAssembleData(
        type: LogType,
        actionId: String?,
        actionData: JSONObject?,
        curPageName: String?,
        refPageName: String?
    ): JSONObject? {
        PrintLog.printDebug { "checkAndAssembleData 组装数据, type=$type, actionId=$actionId, curPageName=${curPageName?:this.curPageName}, refPageName=${refPageName?:this.refPageName}, actionData=$actionData" }

        // Explicit page names win and null ones fall back to the tracked names; without a builder,
        // or for any other LogType, doc is null.
        val doc = appLogBuilder?.let {
            when (type) {
                LogType.TYPE_PV -> it.createPvLog(curPageName?:this.curPageName, refPageName?:this.refPageName, actionData)
                LogType.TYPE_CLICK -> it.createClickLog(actionId, actionData, curPageName?:this.curPageName, refPageName?:this.refPageName)
                LogType.TYPE_EP -> it.createEpLog(actionId, actionData, curPageName?:this.curPageName, refPageName?:this.refPageName)
                LogType.TYPE_API -> it.createApiLog(actionId, actionData, curPageName?:this.curPageName, refPageName?:this.refPageName)
                else -> null
            }
        }
        // The whole document is serialized and compared with limitLength, which is 5000 unless
        // init set another value.
        val validData = StringUtil.dataLengthCheck(JsonUtil.toJsonString(doc), limitLength)
        PrintLog.printDebug("checkAndAssembleData 数据验证通过=", validData)

        // An oversize document is not returned; its action id and serialized length are reported
        // under code 1209001 to the exception handler, if one is set.
        if (!validData) {
            val errorDoc = JSONObject()
            errorDoc["actionId"] = actionId
            errorDoc["dataLength"] = JsonUtil.toJsonString(doc)?.length?:0
            LogManager.exceptionHandling?.handle("1209001", JsonUtil.toJsonString(errorDoc))
        }
        return if (validData) doc else null
    }

    fun init(application: Application, appLogBuilder: AppLogBuilderInterface?, autoSendPvInterface: CustomAutoSendPvInterface?, limitLength: Int) {
        PrintLog.printDebug("CollectController 初始化")
        this.appLogBuilder = appLogBuilder
        this.limitLength = limitLength
        this.customAutoSendPvImpl = autoSendPvInterface

        // Page tracking starts only from here, so activities created before this call are not
        // seen.
        application.registerActivityLifecycleCallbacks(CustomActivityLifecycle(simplePageLifecycle))
    }

}
