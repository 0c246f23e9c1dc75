/*
 * Keeps one process-wide Context, where the first non-null call wins and the application context
 * is preferred over the given one.
 */
package com.weltetia.wireless.libs.jdperformancesdk.config;

import android.content.Context;

public final class ContextHolder {
    public static volatile Context appContext;

    public static Context getAppContext() {
        return appContext;
    }
    public static void initContext(Context context) {
        try {
            if (context == null) {
                return;
            }
            // Once set, later calls are ignored even if they pass a different context.
            if (appContext == null) {
                if (context.getApplicationContext() != null) {
                    appContext = context.getApplicationContext();
                } else {
                    appContext = context;
                }
            }
        } catch (Exception ignored) {

        }
    }
}
