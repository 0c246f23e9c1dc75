/*
 * Builds analytics events for the order-push chain. logLongChain reads identifiers from a parsed
 * JSON payload, adds request type, block state and fields specific to each business line, then
 * passes the map to AppLogSender.setAccumulateLog under the caller's event name. parseData turns
 * the raw payload string into that JSONObject, and sends its own failure event when parsing
 * throws.
 */
package app.applog

import com.alibaba.android.arouter.utils.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import app.util3.EventParams

class LongChainLog private constructor(){
    companion object {
        fun logLongChain(
            eventName: String?, businessLine: String?,
            workMode: String?, workStatus: Int?,
            isBlock: Boolean, blockReason: Int, failCode: String, reason: String, pushStatus: Int, reachType:String,
            logData: JSONObject?
        ) {
            // Without a payload nothing is logged at all, not even the fields the caller passed
            // in.
            logData ?: return
            var linkId = logData.getString("linkId")
            var taskId = logData.getString("taskId")
            var orderIds = logData.getString("orderIds")
            val logParams = EventParams.factory.of("linkId", linkId)
                .put("taskId", taskId)
                .put("businessLine", businessLine)
                .put("workMode", workMode)
                .put("startWorkStatus", workStatus)
            if (!TextUtils.isEmpty(reachType)){
                logParams.put("reachType",reachType)
            }
            // Only pushStatus 2 and 5 have their own labels; any other value, such as 0 or -1, is
            // reported as "bottom".
            when(pushStatus){
                2->{
                    logParams.put("requestType","push")
                }
                5->{
                    logParams.put("requestType","chain")
                }
                else->{
                    logParams.put("requestType","bottom")
                }
            }
            if(isBlock){
                logParams.put("isBlock",1)
            }else{
                logParams.put("isBlock",0)
            }
            // -1 means there is no block reason, so the key is left out rather than sent as -1.
            if(blockReason!=-1){
                logParams.put("blockReason",blockReason)
            }
            if(!TextUtils.isEmpty(failCode)){
                logParams.put("failcode",failCode)
            }
            if(!TextUtils.isEmpty(reason)){
                logParams.put("reason",reason)
            }
            // Exclusive orders may carry a single orderId instead of an orderIds list; other lines
            // send orderIds as read, even when it is absent.
            if (businessLine == "exclusive") {
                if (!TextUtils.isEmpty(orderIds)) {
                    logParams.put("orderIds", orderIds)
                }else{
                    // Example: orderId 8801 becomes the string "[8801]", so the field keeps the
                    // same list shape as orderIds.
                    var orderId = logData.getString("orderId")
                    logParams.put("orderIds","[${orderId}]")//单个 orderId 包装成数组形式
                    // blockScene "pop" is set only in this single-order branch; the weak line
                    // below sets "api" instead.
                    if (eventName.equals("unreachKnight")) {
                        logParams.put("blockScene", "pop")
                    }
                }
            }else{
                logParams.put("orderIds", orderIds)
            }

            if (businessLine == "weak") {
                var weakAssignRecordId = logData.getString("weakAssignRecordId")
                logParams.put("weakAssignRecordId", weakAssignRecordId)//弱派模式多一个弱派ID，
                // Failures reading these optional broadcast fields are ignored, so the event is
                // still sent without them.
                try {
                    logParams.put("broadcastContent", logData.getString("broadcastContent"))
                    logParams.put("enableBroadcast", logData.getString("enableBroadcast"))
                    logParams.put("enableReply", logData.getString("enableReply"))
                }catch (e:Exception){

                }

                if (eventName.equals("unreachKnight")) {
                    logParams.put("blockScene", "api")
                }
            }
            // mediaVolumeStr is added only when present, and runCatching swallows any error while
            // copying it.
            runCatching {
                logData.get("mediaVolumeStr")?.let {
                    logParams.put("mediaVolumeStr", it)
                }
            }

                AppLogSender.setAccumulateLog(eventName,
                    logParams.params
                )
            }

        /**
         * Null input returns null without logging; business line, work mode and status serve only
         * to label the failure event.
         */
        fun parseData(businessLine: String?, workMode: String?, workStatus: Int?, data: String?): JSONObject? {
            try {
                return data?.run { JSON.parseObject(this) }
            }catch (e: Exception){
                AppLogSender.setAccumulateLog("longChainPushParseFail", EventParams.factory.of("businessLine", businessLine)
                .put("workMode", workMode)
                .put("startWorkStatus", workStatus)
                .put("data",data)
                .put("reason",e.message).params)
            }
            return null
        }

    }
}
