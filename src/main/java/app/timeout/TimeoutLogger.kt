/*
 * Static helpers for timeout-reminder logging: they build ids, parse reminder JSON and send
 * real-time log events. Every event carries linkId, workMode and startWorkStatus. logTimeOut adds
 * fields from the parsed TimeOutRemindInfo, with extra fields for certain event names.
 */
package app.timeout

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.TimeOutRemindInfo
import app.util3.EventParams
import app.util3.JsonUtil2

class TimeoutLogger {
    companion object {
        @JvmStatic
        fun generateId(): String {
            // Joins the user id and the current milliseconds as text, for example user 42 at
            // 5000ms gives "425000". Two calls in the same millisecond give the same id.
            return Transporter.getUserId().toString() + System.currentTimeMillis().toString()
        }

        @JvmStatic
        fun parseTimeOutInfo(json: String?): TimeOutRemindInfo? {
            // A null string returns null without parsing; otherwise the result is whatever
            // JsonUtil2 yields.
            if (json == null) return null
            return JsonUtil2.parseObject(json, TimeOutRemindInfo::class.java)
        }

        @JvmStatic
        fun logParseFailure(workMode: String?, startWorkStatus: Int?, linkId: String?) {
            val params = EventParams.factory.of("linkId", linkId)
                .put("workMode", workMode)
                .put("startWorkStatus", "$startWorkStatus").getParams()
            AppLogSender.setRealTimeLog("timeoutParseFail", params)
        }

        @JvmStatic
        fun logTimeOut(
            eventName: String?,
            workMode: String?,
            startWorkStatus: Int?,
            linkId: String?,
            type: String?,
            result: String?,
            info: TimeOutRemindInfo?
        ) {
            // Nothing is logged when there is no reminder info.
            val timeOutRemindInfo = info ?: return
            val builder = EventParams.factory.of("linkId", linkId)
                .put("workMode", workMode).put("startWorkStatus", "$startWorkStatus")
                .put("bizSceneType", "${timeOutRemindInfo.bizSceneType}")
                .put("orderId", "${timeOutRemindInfo.orderId}")
            // Only the long-chain event carries the reminder details; a null or false flag is
            // logged as "0".
            if (eventName == "timeoutLongChainReceived") {
                builder.put("title", timeOutRemindInfo.title)
                    .put("receiver", timeOutRemindInfo.receiver)
                    .put("receiveAddress", timeOutRemindInfo.receiveAddress)
                    .put("showAlert", if (timeOutRemindInfo.showAlert == true) "1" else "0")
                    .put("voiceAnnouncement", if (timeOutRemindInfo.voiceAnnouncement == true) "1" else "0")
            }
            if (eventName == "timeoutVoicePlayback") builder.put("result", result)
            if (eventName == "timeoutPopupClick") builder.put("type", type)
            AppLogSender.setRealTimeLog(eventName, builder.getParams())
        }
    }
}
