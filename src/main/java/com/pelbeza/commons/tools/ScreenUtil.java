package com.pelbeza.commons.tools;

import android.content.Context;

/**
 * The older screens' second name for {@link ScreenUtils}.
 */
public class ScreenUtil extends ScreenUtils {

    private ScreenUtil() {
    }

    public static float px2dip(Context context, float px) {
        return px2dp(context, px);
    }
}
