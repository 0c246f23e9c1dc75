package com.jd.stat.common.utils;

/**
 * Stand-in for the stat SDK's string decoder (not served), which the SDK hides its own strings with. It decodes
 * nothing: the text comes back as it was handed in.
 */
public class StringDecoder {

    public static String decode(String data, String key) {
        return data;
    }
}
