package com.jd.aips.tools.linker;

import android.content.Context;

/**
 * Stand-in for the AIPS SDK's native library linker (not served): it loads a library through the system loader
 * only (no copy out of the APK); a library that is not there throws, as the real linker does.
 */
public class SafeLinker {

    private static final SafeLinker INSTANCE = new SafeLinker();

    public static SafeLinker recursively() {
        return INSTANCE;
    }

    public void loadLibrary(Context context, String library) {
        System.loadLibrary(library);
    }
}
