package com.jd.android.sdk.coreinfo.deviceUtil;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public final class ScreenSizeUtil {
    /**
     * Returns width and height of -1 when no window manager or display is available.
     */
    public static ScreenSize getScreenSize(final Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
        int screenWidth = -1;
        int screenHeight = -1;
        if (display != null) {
            // API 17+ reports the real size including system decorations such as the navigation
            // bar.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);
                screenWidth = metrics.widthPixels;
                screenHeight = metrics.heightPixels;
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    Object objW = mGetRawW.invoke(display);
                    Object objH = mGetRawH.invoke(display);
                    if (objW != null && objH != null) {
                        screenWidth = (Integer) objW;
                        screenHeight = (Integer) objH;
                    } else {
                        screenWidth = -1;
                        screenHeight = -1;
                    }
                } catch (Exception e) {
                    screenWidth = -1;
                    screenHeight = -1;
                }
            }
            // Fallback for older APIs or failed lookups: getMetrics gives the usable area, which
            // can be smaller than the physical screen.
            if (screenWidth == -1 || screenHeight == -1) {
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
        }
        final ScreenSize screenSize = new ScreenSize();
        screenSize.height = screenHeight;
        screenSize.width = screenWidth;
        return screenSize;
    }

    public static final class ScreenSize {
        public int width;
        public int height;

        @Override
        public final String toString() {
            // Height comes first, e.g. 1920 high by 1080 wide prints "1920*1080".
            return height + "*" + width;
        }
    }
}
