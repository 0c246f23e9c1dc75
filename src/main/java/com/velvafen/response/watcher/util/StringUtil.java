/*
 * Null or zero-length strings count as empty; whitespace does not.
 */
package com.velvafen.response.watcher.util;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return null == str || 0 == str.length();
    }
}
