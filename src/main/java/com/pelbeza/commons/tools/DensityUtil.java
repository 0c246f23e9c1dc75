package com.pelbeza.commons.tools;

import android.app.Activity;
import android.content.Context;

/**
 * The older screens' second name for {@link DensityUtils}.
 */
public class DensityUtil extends DensityUtils {

    protected DensityUtil() {
    }

    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }

    public static void setBackgroundAlpha(Activity activity, float alpha) {
        setWindowAlpha(activity, alpha);
    }
}
