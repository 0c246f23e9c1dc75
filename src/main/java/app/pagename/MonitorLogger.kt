/*
 * Routes app log and monitoring events into DadaLogMonitorManager in two stages: a synchronous
 * reportJdBizMonitor call, gated by isMonitorEnabled, and a Runnable posted to TaskExecutor that
 * uploads through postMonitor or sendRealTimeLog. logObject, logString, logActionObject and
 * logActionString first drop ids listed in ignoredActionIds. The tag-based methods gate their
 * upload on isSendEnabled, while logObject and logString always queue a real-time log.
 * Flag-derived state lives in allowedTags and serializationOptimized, and allowedTags stays null
 * until refreshConfig runs, so no allowed-tag report happens before that call.
 */
package app.pagename

import app.config.flags.ConfigFlags
import app.executor.TaskExecutor
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.DadaLogMonitorManager
import com.velvafen.liblog.base.enumerate.LogType
import com.velvafen.liblog.base.http.DaDaResponseBody
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.liblog.monitor.upload.MonitorHttpCallback
import com.pelbeza.commons.tools.DevUtil
import java.util.HashMap

object MonitorLogger {

    /**
     * Action ids that logObject and logString also report through reportBizMonitor. refreshConfig
     * parses them from a comma-separated flag, keeping each entry exactly as split, and the field
     * is null before the first refresh.
     */
    private var allowedTags: List<String>? = null

    /**
     * 忽略的actionId
     */
    private val ignoredActionIds = listOf(
        1006009,
        1006010,
        1006039,
        1106022,
        1106027
    )

    /**
     * When false, the tag-based methods skip their upload task; logObject and logString never read
     * it.
     */
    var isSendEnabled = true
    /**
     * When false, every synchronous reportJdBizMonitor call in this object is skipped, but queued
     * uploads still run.
     */
    var isMonitorEnabled = true

    /**
     * Read once when the object is initialized and again on each refreshConfig. Only
     * RealTimeLogFallbackTask consults it, at the moment the task runs.
     */
    private var serializationOptimized =
        ConfigFlags.isFlagEnabled("a_app_log_serialization_optimize_open")

    /**
     * Must be called before allowedTags can match anything; it re-reads both flag-derived fields.
     */
    fun refreshConfig() {
        serializationOptimized =
            ConfigFlags.isFlagEnabled("a_app_log_serialization_optimize_open")
        allowedTags = ConfigFlags.INSTANCE.getMigrationLogActionId().split(",")
    }

    /**
     * Takes the id already converted to Int. A non-numeric string such as "abc" converts to null,
     * which is not in the list, so such ids are never ignored.
     */
    private fun isIgnoredActionId(actionId: Int?): Boolean {
        return ignoredActionIds.contains(actionId)
    }

    /**
     * Only a parse result that is a JSONObject counts; arrays, scalars and any parse exception
     * give false.
     */
    private fun isJsonObject(jsonStr: String?): Boolean {
        return try {
            JSON.parse(jsonStr) is JSONObject
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Bypasses the ignore list and both enable flags; the wrapping happens later, inside the task.
     */
    fun postMonitorJson(tag: String, actionId: String, data: String?) {
        TaskExecutor.get().post(PostMonitorJsonTask(tag, actionId, data))
    }

    /**
     * Uses the fixed business id "470" and a single actionData extension entry.
     */
    private fun reportBizMonitor(actionId: String, actionData: String) {
        if (isMonitorEnabled) {
            val extension = HashMap<String, String?>()
            extension["actionData"] = actionData
            DadaLogMonitorManager.instance
                .reportJdBizMonitor("470", actionId, null, extension)
        }
    }

    fun logObject(type: LogType, actionId: String?, data: Any?) {
        // Example: "1006009" converts to 1006009, which is in the ignore list, so nothing is
        // reported or queued.
        if (isIgnoredActionId(actionId?.toIntOrNull())) {
            return
        }
        if (actionId != null) {
            if (actionId.isNotEmpty()) {
                // Data is serialized here only for allowed ids, and a null serialization is
                // reported as an empty string.
                if (allowedTags != null && allowedTags!!.contains(actionId)) {
                    reportBizMonitor(actionId, JsonUtil.toJsonString(data) ?: "")
                }
            }
        }
        // Queued for every non-ignored call, including calls with a null or empty action id.
        TaskExecutor.get().post(RealTimeLogFallbackTask(data, type, actionId))
    }

    fun logString(type: LogType, actionId: String?, data: String?) {
        if (isIgnoredActionId(actionId?.toIntOrNull())) {
            return
        }
        if (actionId != null) {
            if (actionId.isNotEmpty()) {
                if (allowedTags != null && allowedTags!!.contains(actionId)) {
                    reportBizMonitor(actionId, data ?: "")
                }
            }
        }
        // Works like logObject, except that the caller supplies the string and the task wraps it
        // into a JSON object.
        TaskExecutor.get().post(RealTimeLogTask(type, actionId, data))
    }

    fun logActionObject(tag: String, bizId: String, actionId: Int, data: Any?) {
        if (isIgnoredActionId(actionId)) {
            return
        }
        // A null serialization becomes "", and that same string is both reported and uploaded
        // without wrapping.
        var json = JsonUtil.toJsonString(data)
        if (json == null) json = ""
        if (isMonitorEnabled) {
            val extension = HashMap<String, String?>()
            extension["actionData"] = json
            DadaLogMonitorManager.instance
                .reportJdBizMonitor(bizId, "$actionId", null, extension)
        }
        if (isSendEnabled) {
            TaskExecutor.get().post(PostMonitorIntTask(tag, actionId, json))
        }
    }

    fun logActionString(tag: String, bizId: String, actionId: Int, data: String?) {
        if (isIgnoredActionId(actionId)) {
            return
        }
        if (isMonitorEnabled) {
            val extension = HashMap<String, String?>()
            extension["actionData"] = data ?: ""
            DadaLogMonitorManager.instance
                .reportJdBizMonitor(bizId, "$actionId", null, extension)
        }
        if (isSendEnabled) {
            // The only upload path with a result callback, which just writes the outcome to the
            // debug log.
            TaskExecutor.get().post(PostMonitorCallbackTask(tag, actionId, data))
        }
    }

    /**
     * Unlike the action-id methods above, this one applies no ignore-list check.
     */
    fun logEvent(tag: String, bizId: String, actionId: String, data: Any?) {
        var json = JsonUtil.toJsonString(data)
        if (json == null) json = ""
        if (isMonitorEnabled) {
            val extension = HashMap<String, String?>()
            extension["actionData"] = json
            DadaLogMonitorManager.instance.reportJdBizMonitor(bizId, actionId, null, extension)
        }
        if (isSendEnabled) {
            TaskExecutor.get().post(PostMonitorStringTask(tag, actionId, json))
        }
    }

    /**
     * Uses the fixed action id 1106331. The report gets a copy widened to nullable values, while
     * the task keeps the caller's map and serializes it only when it runs.
     */
    fun logMap(tag: String, bizId: String, map: HashMap<String, String>) {
        if (isMonitorEnabled) {
            DadaLogMonitorManager.instance
                .reportJdBizMonitor(bizId, "${1106331}", null, HashMap<String, String?>(map))
        }
        if (isSendEnabled) {
            TaskExecutor.get().post(PostMonitorMapTask(tag, map))
        }
    }

    fun logActionWithMap(
        tag: String,
        bizId: String,
        actionId: Int,
        data: Any?,
        map: HashMap<String, String>?
    ) {
        if (isMonitorEnabled) {
            // A null map is passed on as null extensions, and the uploaded payload is data, not
            // the map.
            DadaLogMonitorManager.instance.reportJdBizMonitor(bizId, "$actionId", null, map?.let { HashMap<String, String?>(it) })
        }
        if (isSendEnabled) {
            TaskExecutor.get().post(PostMonitorObjectTask(tag, actionId, data))
        }
    }

    /**
     * Example: "[1,2]" parses to an array, so it becomes {"data":"[1,2]"}, while {"a":1} is
     * returned unchanged.
     */
    private fun wrapJson(json: String?): String? {
        return if (isJsonObject(json)) json else {
            val jsonObject = JSONObject()
            jsonObject["data"] = json
            jsonObject.toJSONString()
        }
    }

    private class PostMonitorJsonTask(
        private val tag: String,
        private val actionId: String,
        private val data: String?
    ) : Runnable {
        override fun run() {
            DadaLogMonitorManager.instance.postMonitor(tag, actionId, wrapJson(data))
        }
    }

    /**
     * Sends data as a real-time log object. If JsonUtil cannot turn the serialized data into an
     * object, it falls back to wrapping data.toString() under "data".
     */
    private class RealTimeLogFallbackTask(
        private val data: Any?,
        private val type: LogType,
        private val actionId: String?
    ) : Runnable {
        override fun run() {
            val jsonUtil = JsonUtil
            // Both branches send the same result, but this one serializes and parses data once and
            // reuses it instead of repeating the work.
            if (serializationOptimized) {
                val done = jsonUtil.toJsonObj(jsonUtil.toJsonString(data))
                if (done == null) {
                    DadaLogMonitorManager.instance
                        .sendRealTimeLog(
                            type,
                            actionId,
                            jsonUtil.toJsonObj(wrapJson(data.toString()))
                        )
                } else {
                    DadaLogMonitorManager.instance
                        .sendRealTimeLog(
                            type,
                            actionId,
                            done
                        )
                }
            } else {
                if (jsonUtil.toJsonObj(jsonUtil.toJsonString(data)) == null) {
                    DadaLogMonitorManager.instance.sendRealTimeLog(
                        type, actionId, jsonUtil.toJsonObj(
                            wrapJson(data.toString())
                        )
                    )
                } else {
                    DadaLogMonitorManager.instance.sendRealTimeLog(
                        type, actionId, jsonUtil.toJsonObj(
                            jsonUtil.toJsonString(data)
                        )
                    )
                }
            }
        }
    }

    private class RealTimeLogTask(
        private val type: LogType,
        private val actionId: String?,
        private val data: String?
    ) : Runnable {
        override fun run() {
            DadaLogMonitorManager.instance.sendRealTimeLog(
                type,
                actionId,
                JsonUtil.toJsonObj(wrapJson(data))
            )
        }
    }

    private class PostMonitorCallbackTask(
        private val tag: String,
        private val actionId: Int,
        private val data: String?
    ) : Runnable {
        override fun run() {
            DadaLogMonitorManager.instance.postMonitor(
                tag, "$actionId", wrapJson(data),
                object : MonitorHttpCallback {
                    override fun onOk(body: DaDaResponseBody?) {
                        DevUtil.d("postMonitor", "监控日志上传成功 actionId=$actionId actionData=$data")
                    }

                    // body may be null, in which case the logged message ends with "null".
                    override fun onFail(body: DaDaResponseBody?, jsonObject: JSONObject?) {
                        DevUtil.d(
                            "postMonitor",
                            "监控日志上传失败 actionId=$actionId errMsg=" + body?.errorMsg
                        )
                    }

                    override fun onErr(errMsg: String?, jsonObject: JSONObject?) {
                        DevUtil.d("postMonitor", "监控日志上传失败 actionId=$actionId errMsg=$errMsg")
                    }
                }
            )
        }
    }

    /**
     * Sends the already serialized string as it is, without wrapJson.
     */
    private class PostMonitorIntTask(
        private val tag: String,
        private val actionId: Int,
        private val data: String?
    ) : Runnable {
        override fun run() {
            DadaLogMonitorManager.instance.postMonitor(tag, "$actionId", data)
        }
    }

    private class PostMonitorStringTask(
        private val tag: String,
        private val actionId: String,
        private val data: String
    ) : Runnable {
        override fun run() {
            DadaLogMonitorManager.instance.postMonitor(tag, actionId, data)
        }
    }

    private class PostMonitorMapTask(
        private val tag: String,
        private val map: HashMap<String, String>
    ) : Runnable {
        override fun run() {
            DadaLogMonitorManager.instance.postMonitor(tag, "${1106331}", JsonUtil.toJsonString(map))
        }
    }

    /**
     * Serialization runs when the task executes, so it reflects the state of data at that point.
     */
    private class PostMonitorObjectTask(
        private val tag: String,
        private val actionId: Int,
        private val data: Any?
    ) : Runnable {
        override fun run() {
            DadaLogMonitorManager.instance
                .postMonitor(tag, "$actionId", JsonUtil.toJsonString(data))
        }
    }
}
