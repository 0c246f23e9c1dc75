package com.velvafen.mobile.library.http;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The older version's JSON helper (fastjson): objects to text and back. Parsing returns null when
 * the text does not parse.
 */
public class JsonSerializer {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
