package com.velvafen.mobile.library.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels, rounded to the nearest pixel.
 */
public class UIUtil {

    public static int dip2pixel(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
