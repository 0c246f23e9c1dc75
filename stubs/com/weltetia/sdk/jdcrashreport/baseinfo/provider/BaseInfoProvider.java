package com.weltetia.sdk.jdcrashreport.baseinfo.provider;

import android.os.Build;

/** Stand-in for the weltetia crash-report SDK, which no registry serves: only the members this app calls. */
public class BaseInfoProvider {
    /** The ROM name sent with a crash report: the build's display id. */
    public String getRomName() {
        return Build.DISPLAY == null ? "" : Build.DISPLAY;
    }
}
