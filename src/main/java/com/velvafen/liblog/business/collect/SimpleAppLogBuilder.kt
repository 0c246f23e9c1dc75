/*
 * Base builder for callers that build API, click and exposure logs the same way. Those three
 * methods all delegate to createLog, which receives only the action id and the business data, and
 * subclasses still implement createPvLog themselves.
 */
package com.velvafen.liblog.business.collect

import com.alibaba.fastjson.JSONObject

/**
 * description：对于接口、点击、曝光 数据组装的简化方式
 * <p>
 */
abstract class SimpleAppLogBuilder: AppLogBuilderInterface {

    override fun createApiLog(
        actionId: String?,
        actionData: JSONObject?,
        curPageName: String?,
        refPageName: String?
    ): JSONObject {
        // The page names are dropped here, so createLog cannot see them.
        return createLog(actionId, actionData)
    }

    override fun createClickLog(
        actionId: String?,
        actionData: JSONObject?,
        curPageName: String?,
        refPageName: String?
    ): JSONObject {
        return createLog(actionId, actionData)
    }

    override fun createEpLog(
        actionId: String?,
        actionData: JSONObject?,
        curPageName: String?,
        refPageName: String?
    ): JSONObject {
        return createLog(actionId, actionData)
    }

    // 需要业务自行实现
    abstract fun createLog(actionId: String?, actionData: JSONObject?): JSONObject

}
