/*
 * Turns payloads from the two push SDKs into PushMessage objects, or null when there is nothing to
 * read. Both paths parse with fastjson. parse lets parsing exceptions propagate, while
 * parseXgMessage catches them and returns null.
 */
package app.push

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.parser.Feature
import com.igexin.sdk.message.GTTransmitMessage
import com.tencent.android.tpush.XGPushTextMessage
import com.pelbeza.commons.pojo.PushMessage

class PushMessageParser {

    companion object{
        @JvmStatic
        fun parse(message: GTTransmitMessage?): PushMessage? {
            if(message == null || message.payload == null){
                return null
            }
            // The payload is bound onto PushMessage first, then read a second time as a generic
            // object only to copy its hash key into hashVal.
            val pushContent = JSON.parseObject(message.payload, PushMessage::class.java) as PushMessage?
            if(pushContent != null){
                // The cast assumes the payload is a JSON object; any other JSON shape throws here.
                val obj = JSON.parse(message.payload, Feature.IgnoreNotMatch) as JSONObject
                pushContent.hashVal = obj.getString("hash")
            }
            return pushContent
        }

        /**
         * An XG text message as the older DadaXGMessageReceiver reads it: title and content, then the
         * type, id, hash and push id from the custom JSON. Null without content or with bad JSON.
         */
        @JvmStatic
        fun parseXgMessage(message: XGPushTextMessage?): PushMessage? {
            if (message?.content == null) return null
            return try {
                val push = PushMessage()
                push.messageTitle = message.title
                push.messageContent = message.content
                // Without custom content only title and content are set; getIntValue gives 0 for a
                // missing messageType or id.
                message.customContent?.let {
                    val obj = JSON.parse(it) as JSONObject
                    push.messageType = obj.getIntValue("messageType")
                    push.id = obj.getIntValue("id")
                    push.hashVal = obj.getString("hash")
                    push.pushId = obj.getString("pushId")
                }
                push
            } catch (e: Exception) {
                null
            }
        }
    }
}
