/*
 * Defines how a log event becomes a JSON document, with one builder method for each event kind.
 * Each method receives the action id, the business data and the current and referring page names,
 * and returns the assembled document.
 */
package com.velvafen.liblog.business.collect

import com.alibaba.fastjson.JSONObject

/**
 * CollectController.checkAndAssembleData picks the method that matches the LogType. It passes page
 * names that have already fallen back to the tracked ones when the caller gave null.
 */
interface AppLogBuilderInterface {

    /**
     * PV数据
     */
    fun createPvLog(curPageName: String?, refPageName: String?, actionData: JSONObject?): JSONObject

    /**
     * 点击数据
     * @param actionId 点击行为
     * @param actionData 业务自定义的数据
     * @param curPageName 当前页面
     * @param refPageName 前置页面
     */
    fun createClickLog(
        actionId: String?,
        actionData: JSONObject?,
        curPageName: String?,
        refPageName: String?
    ): JSONObject

    /**
     * 曝光数据
     */
    fun createEpLog(
        actionId: String?,
        actionData: JSONObject?,
        curPageName: String?,
        refPageName: String?
    ): JSONObject

    /**
     * 接口类型数据
     */
    fun createApiLog(
        actionId: String?,
        actionData: JSONObject?,
        curPageName: String?,
        refPageName: String?
    ): JSONObject

}
