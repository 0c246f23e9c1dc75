package com.jd.aips.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Stand-in for the AIPS common utils (not served): the host app's name, as its label reads. */
public final class AppInfoUtil {

    private AppInfoUtil() {
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }
}
