package com.velvafen.app.monitor.util;

import com.alibaba.fastjson.JSON;

/** JSON parsing for the monitor's HTTP responses. */
public final class Json {
    private Json() {
    }

    /** Parses {@code json} into {@code clazz}; null for empty input or unparsable text. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
