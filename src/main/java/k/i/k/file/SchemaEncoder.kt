package k.i.k.file

import com.alibaba.fastjson.JSON

/**
 * JSON encoding of schema parameters and decoding of server payloads (fastjson).
 */
object SchemaEncoder {

    /** The object as a JSON string; "null" for null. */
    @JvmStatic
    fun encode(value: Any?): String = JSON.toJSONString(value)

    /** Parses [content] into [clazz]; null for empty content or a null class. Malformed JSON throws JSONException. */
    @JvmStatic
    fun <T> parseObject(content: String?, clazz: Class<T>?): T? {
        if (content.isNullOrEmpty() || clazz == null) return null
        return JSON.parseObject(content, clazz)
    }

    /** Parses a JSON array into a list of [clazz]; null for empty input. Malformed JSON throws JSONException. */
    @JvmStatic
    fun <T> decodeList(content: String?, clazz: Class<T>): List<T>? {
        if (content.isNullOrEmpty()) return null
        return JSON.parseArray(content, clazz)
    }
}
