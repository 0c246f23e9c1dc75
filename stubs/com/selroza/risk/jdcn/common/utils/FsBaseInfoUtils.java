package com.selroza.risk.jdcn.common.utils;

import android.os.Build;

/**
 * Stand-in for the device info helpers of the JDCN risk/identity SDK, which no registry serves: only the members its
 * copied classes call (the AIPS ID-card mask imports it too).
 */
public final class FsBaseInfoUtils {

    private FsBaseInfoUtils() {
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacture() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
