package com.jd.aips.verify.utils;

import android.graphics.Color;
import android.os.Bundle;

import com.jd.aips.verify.tracker.BaseVerifyTracker;

/**
 * Stand-in for the verify SDK's config value parser (not served): an address must be http(s) and a colour
 * must parse; a bad value is tracked under its config key and its fallback is used ("" or grey #FF666666).
 */
public final class FsJsonStringChangeUtil {
    private FsJsonStringChangeUtil() {
    }

    public static String parseUrl(BaseVerifyTracker tracker, String value, String key) {
        String url = value == null ? "" : value.trim();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        trackError(tracker, key, value);
        return "";
    }

    public static int parseColor(BaseVerifyTracker tracker, String value, String key) {
        try {
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            trackError(tracker, key, value);
            return 0xFF666666;
        }
    }

    private static void trackError(BaseVerifyTracker tracker, String key, String value) {
        if (tracker != null) {
            Bundle params = new Bundle();
            params.putString("key", key);
            params.putString("value", value);
            tracker.track("config_error", params);
        }
    }
}
