package com.jd.stat.security.jma.send;

/** Stand-in for the stat SDK's report addresses (not served): no stat server is configured here, so "". */
public final class RequestUrls {
    public static String getBypassUrl() {
        return "";
    }
}
