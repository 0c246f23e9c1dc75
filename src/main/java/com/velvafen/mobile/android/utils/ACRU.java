package com.velvafen.mobile.android.utils;

import app.common.permission.RootChecker;

/**
 * Called after an order is accepted: reports whether the device is rooted, as the main version's
 * accept callback does at the same point (the report goes out at most once every twelve hours).
 */
public class ACRU {

    public static void ncr() {
        RootChecker.reportRootStatus();
    }
}
