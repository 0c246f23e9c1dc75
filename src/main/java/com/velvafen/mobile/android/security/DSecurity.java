package com.velvafen.mobile.android.security;

import common.annotation.ClassMarker;

@ClassMarker
public class DSecurity {
    /**
     * Set only after the library loads; every native call is gated on it so a missing library
     * falls back to Java values instead of throwing.
     */
    private static boolean loadStatus = false;
    static {
        try {
            System.loadLibrary("dada_secure_1.0.3");
            loadStatus = true;
        } catch (Throwable e) {
            loadStatus = false;
        }
    }
    public static native String version();
    public static native String environment();
    public static String getVersion() {
        if (loadStatus) {
            return version();
        } else {
            // Fallback version string when the native library could not be loaded.
            return "1.0.3_java";
        }
    }
    public static String getEnvironment() {
        if (loadStatus) {
            return environment();
        } else {
            return "";
        }
    }
}
