package com.baidu.platform.comapi.wnplatform.util;

import android.content.Context;

/** Stand-in for the Baidu walk-navigation SDK (native, not served): only the members the AR panel in the tree calls. */
public final class ScreenUtils {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
