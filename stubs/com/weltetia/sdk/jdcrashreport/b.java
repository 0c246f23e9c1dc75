package com.weltetia.sdk.jdcrashreport;

import android.content.Context;

import com.weltetia.sdk.jdcrashreport.baseinfo.provider.BaseInfoProvider;

/**
 * Stand-in for the weltetia crash-report SDK's core holder (obfuscated as `b`), which no registry serves: the
 * context and the base-info provider handed to {@link JdCrashReport#init}.
 */
public final class b {
    private b() {
    }

    public static Context d() {
        return JdCrashReport.appContext;
    }

    public static BaseInfoProvider e() {
        return JdCrashReport.baseInfoProvider;
    }
}
