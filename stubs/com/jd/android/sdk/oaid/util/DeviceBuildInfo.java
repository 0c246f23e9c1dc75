package com.jd.android.sdk.oaid.util;

import android.os.Build;

/** Stand-in for the OAID SDK's device info (not served): the maker and brand that pick the vendor link. */
public final class DeviceBuildInfo {
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String brand = Build.BRAND;
}
