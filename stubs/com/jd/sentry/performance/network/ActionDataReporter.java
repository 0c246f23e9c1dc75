package com.jd.sentry.performance.network;

import android.util.Log;

/**
 * Stand-in for the Sentry SDK's network-action reporter (not served): there is no performance
 * server here, so a page's error is only logged.
 */
public final class ActionDataReporter {
    private ActionDataReporter() {
    }

    public static void updateErrorMessage(String pageUrl, String resourceUrl, int errorCode, String message) {
        Log.d("Sentry", "page " + pageUrl + " resource " + resourceUrl + " error " + errorCode + " " + message);
    }
}
