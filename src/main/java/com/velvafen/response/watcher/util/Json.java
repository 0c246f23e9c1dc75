/*
 * Static one-line wrappers around fastjson's parseObject, parseArray and toJSONString; results and
 * errors on bad input are fastjson's own.
 */
package com.velvafen.response.watcher.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.List;

/**
 * fastJson 相关
 * 这个类是基于fastJson来的，也可以用其他的
 */

public class Json {

    /**
     * json序列化为对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static Object fromJson(String json, Type type) {
        // Takes a reflective Type so that generic targets can be parsed; the caller casts the
        // result.
        return JSON.parseObject(json, type);
    }

    /**
     * json反序列化为指定类型集合
     */
    public static <T> List<T> fromJsons(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    /**
     * 转化为json
     */
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

}
