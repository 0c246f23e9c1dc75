/*
 * Thin static wrapper over fastjson. toJson is shared by JsonConvert for request bodies and by
 * HttpInterceptor for the body hash.
 */
package com.velvafen.mobile.android.http;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.List;

public class Json {


    public static <T> T fromJson(String s, Class<T> clz) {

        return JSON.parseObject(s, clz);
    }

    public static Object fromJson(String s, Type type) {
        return JSON.parseObject(s, type);
    }


    /**
     * Parses a JSON array into a list of clz instances.
     */
    public static <T> List<T> fromJsons(String json, Class<T> clz) {
        return JSON.parseArray(json, clz);
    }

    public static String toJson(Object ob) {
        return JSON.toJSONString(ob);
    }
}
