// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): a beacon name as read from the device, without its NUL padding and control characters.
package com.zalvania.sdk.utils;

public class Util {
    public static String MatchCode(String name) {
        return name == null ? null : name.replaceAll("\\p{Cntrl}", "");
    }
}
