package com.jd.stat.security;

import android.content.Context;

/**
 * Stand-in for the JD stat/security SDK's shared state (not in the first commit, served by no registry): the
 * context and TEE bridge that `JMA.init` is handed (null before it runs), and the host's router (none is handed in).
 */
public final class SecurityContext {
    public static volatile Context context;
    public static volatile ICcManager ccManager;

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

    /** No field is configured to be skipped. */
    public static boolean isSkipped(String field) {
        return false;
    }

    /** No key is held to check a value's token with, so none passes. */
    public static boolean verifyValue(String key, String token) {
        return false;
    }
}
