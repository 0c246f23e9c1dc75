package com.pelbeza.commons.tools;

import android.content.Context;
import android.view.View;

/**
 * The older screens' name for the screen sizes of {@link DensityUtils}, with the keyboard hiding.
 */
public class Util extends DensityUtils {

    private Util() {
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static void hideSoftInput(View view) {
        app.util3.KeyboardUtil.hideKeyboard(view);
    }
}
