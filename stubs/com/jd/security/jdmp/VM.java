package com.jd.security.jdmp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the protection VM SDK (native), which no registry serves: only the members this app calls.
 * Keeps each module's parameters by name; the native protection itself is not present here.
 */
public final class VM {
    private static final Map<String, String> MODULES = new HashMap<>();

    private VM() {
    }

    public static synchronized void Init(Context context, String module, String params) {
        MODULES.put(module, params);
    }
}
