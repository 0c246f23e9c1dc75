package com.jd.stat.common;

/**
 * Stand-in for the native crypto bridge of the stat/security SDK (its other parts are copied in
 * src/main/java/com/jd/stat), which no registry serves and whose native library is not here: it never loads, so
 * callers take their "not available" branch.
 */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    /** The SDK's native library is not shipped here, so there is nothing to load. */
    public static boolean tryLoadLibrary() {
        return false;
    }

    public static boolean isAvaiable() {
        return false;
    }

    /** Native su probe; without the library no path is found. */
    public static int checkSu(String[] paths) {
        return 0;
    }

    /** Nothing is encrypted without the native library: an empty result, which callers treat as a failure. */
    public static java.util.HashMap<String, String> encrypt(android.content.Context context, String content, String version, boolean gzip) {
        return new java.util.HashMap<>();
    }
}
