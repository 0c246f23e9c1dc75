package com.jd.stat.security;

import android.content.Context;

/**
 * Stand-in for the stat/security SDK's shared state (not in the first commit, served by no registry): the
 * context and TEE bridge that `JMA.init` is handed (null before it runs), and the host's router (none is handed in).
 */
public final class SecurityContext {
    public static volatile Context context;
    public static volatile ICcManager ccManager;
    /** The host's account helper that `JMA.init` is handed. */
    public static volatile WSKeyHelper wsKeyHelper;

    public static IJDRouter getRouter() {
        return null;
    }

    public static ICcManager getCcManager() {
        return ccManager;
    }

    /** No remote config turns cell info collection on here. */
    public static boolean isCellInfoEnabled() {
        return false;
    }

    /** The host's sensitive switch: sensitive fields stay masked unless it turns it off. */
    public static volatile boolean sensitiveEnabled = true;

    public static boolean isStrictMode() {
        return false;
    }

    /** No remote config asks the SDK to stand down. */
    public static boolean isNeedDowngrade() {
        return false;
    }

    /** The host's device id and login key, "" before `JMA.init` or without a signed-in user. */
    public static String getEid() {
        WSKeyHelper helper = wsKeyHelper;
        return helper == null || helper.getEid() == null ? "" : helper.getEid();
    }

    public static String getWskey() {
        WSKeyHelper helper = wsKeyHelper;
        return helper == null || helper.getWsKey() == null ? "" : helper.getWsKey();
    }

    /** No field is configured to be skipped. */
    public static boolean isSkipped(String field) {
        return false;
    }

    /** No key is held to check a value's token with, so none passes. */
    public static boolean verifyValue(String key, String token) {
        return false;
    }
}
