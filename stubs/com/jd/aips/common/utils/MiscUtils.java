package com.jd.aips.common.utils;

import android.content.Context;

/**
 * Stand-in for the AIPS common utils, which no registry serves: only the members the AIPS and identity screens
 * call.
 */
public final class MiscUtils {

    private MiscUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /** True while the activity runs in Huawei's side-by-side "magic window" mode. */
    public static boolean isInMagicWindow(Context context) {
        String config = context.getResources().getConfiguration().toString();
        return config.contains("hwMultiwindow-magic") || config.contains("hw-magic-windows");
    }
}
