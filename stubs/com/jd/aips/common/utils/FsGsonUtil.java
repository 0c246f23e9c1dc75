package com.jd.aips.common.utils;

import com.google.gson.Gson;

/** Stand-in for the AIPS SDK's Gson helper (not served): an object as JSON. */
public final class FsGsonUtil {

    private static final Gson GSON = new Gson();

    private FsGsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
