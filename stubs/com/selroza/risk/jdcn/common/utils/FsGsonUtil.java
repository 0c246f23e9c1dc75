/** Stand-in for the JDCN SDK's JSON helper (not served), on Gson: a malformed or empty string gives null. */
package com.selroza.risk.jdcn.common.utils;

import com.google.gson.Gson;

public final class FsGsonUtil {
    private static final Gson GSON = new Gson();

    private FsGsonUtil() {
    }

    public static <T> T gsonToBean(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }
}
