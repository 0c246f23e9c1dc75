package com.pelbeza.commons.tools;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Screen sizes for the older screens; the conversions are those of {@link DensityUtils}.
 */
public class ScreenUtils extends DensityUtils {

    protected ScreenUtils() {
    }

    /** The whole display, system bars included. */
    public static int getRealScreenWidth(Context context) {
        return realSize(context).x;
    }

    public static int getRealScreenHeight(Context context) {
        return realSize(context).y;
    }

    private static Point realSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
