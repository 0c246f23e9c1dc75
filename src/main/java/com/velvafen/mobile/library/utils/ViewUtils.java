package com.velvafen.mobile.library.utils;

import android.content.Context;
import android.view.View;

import com.pelbeza.commons.tools.DensityUtils;

/**
 * The older screens' view helpers under library/utils: visibility and the screen width.
 */
public class ViewUtils {

    public static void gone(View view) {
        com.pelbeza.commons.tools.ViewUtils.gone(view);
    }

    public static void visible(View view) {
        com.pelbeza.commons.tools.ViewUtils.visible(view);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.getScreenWidth(context);
    }

    /** The layout inflated with no parent. */
    public static View inflate(Context context, int layoutId) {
        return View.inflate(context, layoutId, null);
    }
}
