package com.tencent.gaya.framework.tools;

/** Stand-in for the Tencent Gaya framework's text helper (not served). */
public final class TextUtils {
    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
