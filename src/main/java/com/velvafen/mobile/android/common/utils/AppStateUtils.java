package com.velvafen.mobile.android.common.utils;

import com.velvafen.mobile.android.activity.ActivityMain;

import app.navigation.ActivityStack;

/**
 * What the app has open.
 */
public class AppStateUtils {

    /** Whether the main screen is still among the open screens. */
    public static boolean isMainActivityAlive() {
        for (Object activity : ActivityStack.getActivities()) {
            if (activity instanceof ActivityMain) {
                return true;
            }
        }
        return false;
    }
}
