/*
 * Thin wrappers around fastjson for parsing strings into objects, lists or JSON trees and for
 * serialising objects back to strings. Every wrapper catches any Throwable, prints its stack trace
 * and returns null, so callers see a failure only as a null result.
 */
package com.velvafen.liblog.base.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.lang.reflect.Type

object JsonUtil {
    /**
     * Null means either a parse failure or a null result from fastjson, and callers cannot tell
     * the two apart.
     */
    fun <T> fromJson(json: String?, clzz: Class<T>?): T? {
        return try {
            JSON.parseObject(json, clzz)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    fun <T> parseArray(json: String?, clazz: Class<T>?): List<T>? {
        return try {
            JSON.parseArray(json, clazz)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    fun toJsonArray(jsonArrayString: String?): JSONArray? {
        return try {
            JSON.parseArray(jsonArrayString)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    fun toJsonObj(jsonString: String?): JSONObject? {
        return try {
            JSON.parseObject(jsonString)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    /**
     * Returns null instead of throwing when serialisation fails, so callers usually guard the
     * result with a null-safe call.
     */
    fun toJsonString(content: Any?): String? {
        return try {
            JSON.toJSONString(content)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    /**
     * Takes a reflective Type, so generic targets can be parsed, but the result is untyped and the
     * caller must cast it.
     */
    fun  fromJson(json: String?, clzz: Type?): Any? {
        return try {
            JSON.parseObject(json, clzz)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

}
