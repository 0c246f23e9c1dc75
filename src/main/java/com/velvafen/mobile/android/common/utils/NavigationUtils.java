package com.velvafen.mobile.android.common.utils;

import android.app.Activity;

import app.map.geo.MapNavigator;

/**
 * Navigation to an address in an installed map app, over the app's MapNavigator: the map chosen
 * last time opens at once, otherwise the courier picks one.
 */
public class NavigationUtils {

    public static void navigate(Activity activity, String latitude, String longitude, String address) {
        if (activity == null || latitude == null || longitude == null) {
            return;
        }
        MapNavigator.navigateOrShowChooser(activity, latitude, longitude, address, false, 0, null);
    }

    public static boolean isBaiduMapInstalled() {
        return MapNavigator.isBaiduInstalled();
    }

    public static boolean isGaodeMapInstalled() {
        return MapNavigator.isGaodeInstalled();
    }

    /** Amap is the international name of Gaode. */
    public static boolean isAmapInstalled() {
        return MapNavigator.isGaodeInstalled();
    }

    public static boolean isTencentMapInstalled() {
        return MapNavigator.isTencentInstalled();
    }
}
