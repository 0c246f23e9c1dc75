/*
 * Maps a flag to 1 when it exactly equals one of four fixed markers, and to 0 otherwise.
 */
package com.jd.stat;

/**
 * flag 为 wifi 修正标记之一时返回 1,否则返回 0
 */
public class WifiFixFilter {

    public static int getFixFlag(String flag) {
        return containsAny(flag, "fix:wifiRouterMac", "fix:wf", "fix:wifiMac", "alter:ssid") ? 1 : 0;
    }


    /**
     * Tests whole-string, case-sensitive equality: "fix:wf" gives true, while "fix:wf2" and a null
     * suffix give false.
     */
    private static boolean containsAny(String suffix, String... patterns) {
        for (String pattern : patterns) {
            if (pattern.equals(suffix)) {
                return true;
            }
        }

        return false;
    }
}
