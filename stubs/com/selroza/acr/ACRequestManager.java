package com.selroza.acr;

import android.content.Context;

/**
 * Stand-in for the man-machine check of the anti-crawler SDK (native, not served), which
 * `com/fenrelin/risk/cpp/CppUtils` calls: there is no check engine here, so a request answers no bytes.
 */
public class ACRequestManager {
    private final Context context;
    private final String key;
    private final String content;

    private ACRequestManager(Context context, String key, String content) {
        this.context = context;
        this.key = key;
        this.content = content;
    }

    public static ACRequestManager newInstance(Context context, String key, String content) {
        return new ACRequestManager(context, key, content);
    }

    public byte[] ACRequest() {
        return null;
    }
}
