/*
 * Pulls log identifiers out of push payloads. The message variants unwrap the PushMessage content
 * into a RouterMessage, then its messageInfo into a TransPack. They pass its transData to the
 * matching parser, which reads JSON from actionData. Errors inside the parsers fall back to the
 * caller's default.
 */
package app.mqtt.push

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.pojo.netty.TransData
import com.velvafen.basic.module.pojo.netty.TransPack
import com.velvafen.mobile.delivery.pojo.RouterMessage
import com.pelbeza.commons.pojo.PushMessage
import app.util3.JsonUtil2

object LogIdParser {
    @JvmStatic
    fun getLogIds(transData: TransData?, defaultValue: String?): String? {
        var logIds = defaultValue
        try {
            // Reads "logIds" as a JSON array of longs and keeps only the first, as text:
            // actionData {"logIds":"[42,7]"} yields "42". Any exception, including one from an
            // empty array, returns defaultValue.
            logIds = ("" + JsonUtil2.parseArray(
                JSON.parseObject(transData?.actionData).getString("logIds"),
                Long::class.java
            )[0])
        } catch (ignore: Exception) {
        }
        return logIds
    }

    @JvmStatic
    fun getLogIdsFromMessage(messageBody: PushMessage, defaultValue: String?): String? {
        // These parses and the !! sit outside any try, so a null message content throws to the
        // caller.
        val messageContent: RouterMessage = JsonUtil2.parseObject(messageBody.messageContent, RouterMessage::class.java)!!
        val pack: TransPack? = JsonUtil2.parseObject(messageContent.messageInfo, TransPack::class.java)
        return getLogIds(pack?.transData, defaultValue)
    }

    @JvmStatic
    fun getLogId(transData: TransData?, defaultValue: String?): String? {
        var logId = defaultValue
        try {
            val jsonObject: JSONObject? = JSON.parseObject(transData?.actionData)
            if (jsonObject != null) {
                val temp: String? = jsonObject.getString("logId")
                // A missing or empty "logId" keeps defaultValue.
                if (!TextUtils.isEmpty(temp)) {
                    logId = temp
                }
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        return logId
    }

    @JvmStatic
    fun getLogIdFromMessage(messageBody: PushMessage, defaultValue: String?): String? {
        val messageContent: RouterMessage = JsonUtil2.parseObject(messageBody.messageContent, RouterMessage::class.java)!!
        val pack: TransPack? = JsonUtil2.parseObject(messageContent.messageInfo, TransPack::class.java)
        return getLogId(pack?.transData, defaultValue)
    }
}
