package app.push

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.parser.Feature
import com.igexin.sdk.message.GTTransmitMessage
import com.pelbeza.commons.pojo.PushMessage

class PushMessageParser {

    companion object{
        @JvmStatic
        fun parse(message: GTTransmitMessage?): PushMessage? {
            // A missing message or payload yields null instead of throwing.
            if(message == null || message.payload == null){
                return null
            }
            // The payload is parsed twice: once into PushMessage, then as a generic object so the
            // "hash" key can be copied into hashVal.
            val pushContent = JSON.parseObject(message.payload, PushMessage::class.java) as PushMessage?
            if(pushContent != null){
                val obj = JSON.parse(message.payload, Feature.IgnoreNotMatch) as JSONObject
                pushContent.hashVal = obj.getString("hash")
            }
            return pushContent
        }
    }
}
