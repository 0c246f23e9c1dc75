package com.velvafen.mobile.android.utils;

import app.util3.SharedPrefs;

/**
 * The courier's work mode as stored under "work_mode": "0" crowd-sourced, "1" express (station),
 * "3" in shop (resident).
 */
public class WorkModeHelper {

    public static String getWorkMode() {
        return SharedPrefs.getInstance().getString("work_mode", "0");
    }

    public static boolean isCrowdSourceMode() {
        return "0".equals(getWorkMode());
    }

    public static boolean isWorkModeEnabled() {
        return !isCrowdSourceMode();
    }

    public static boolean isStation() {
        return "1".equals(getWorkMode());
    }

    public static boolean isInShop() {
        return "3".equals(getWorkMode());
    }

    public static boolean isResident() {
        return isInShop();
    }
}
