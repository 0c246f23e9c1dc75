package com.velvafen.mobile.android.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The colour lookup that the older task list holders use for their accept button.
 */
public class ColorUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
