package com.tencent.gaya.foundation.api.comps.monitor;

/** Stand-in for the Tencent Gaya framework's crash record (not served). */
public interface CrashInfo {
    boolean isNativeCrash();

    int nativeSignalCode();

    String crashType();

    String crashCategory();

    String crashSubType();

    String message();

    String crashAddress();

    String extraMessage();

    String crashStack();

    String processName();

    String threadName();

    long crashTime();

    String userId();

    String deviceId();

    String crashUUID();
}
