package com.velvafen.mobile.library.http;

import com.alibaba.fastjson.JSON;

/**
 * The older library's JSON reader (fastjson): nested arrays and objects come back as fastjson's
 * JSONArray and JSONObject.
 */
public class JsonUtil {

    public static <T> T parse(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
