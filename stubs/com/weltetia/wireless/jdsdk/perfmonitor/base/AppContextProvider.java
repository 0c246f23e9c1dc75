package com.weltetia.wireless.jdsdk.perfmonitor.base;

import android.app.Application;

import com.weltetia.wireless.libs.jdperformancesdk.config.ContextHolder;

/** Stand-in for the performance-monitor SDK (its disk scan is copied in src/main/java/com/weltetia), which no registry serves: the application that the performance SDK was handed (ContextHolder), or null before its init. */
public final class AppContextProvider {
    public static Application getApplication() {
        return ContextHolder.getAppContext() instanceof Application ? (Application) ContextHolder.getAppContext() : null;
    }
}
