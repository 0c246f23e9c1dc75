package com.weltetia.wireless.libs.jdperformancesdk.init;

import com.weltetia.wireless.libs.jdperformancesdk.config.PerfLog;

import performance.jd.jdreportperformance.minterface.InitInformation;

/** Applies the common information once: the log level, and keeps it for the reports. */
public class SdkInitializer {
    private static final SdkInitializer INSTANCE = new SdkInitializer();
    private volatile InitInformation info;

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(InitInformation initInfo) {
        if (initInfo == null || info == initInfo) {
            return;
        }
        info = initInfo;
        PerfLog.setLogLevel(initInfo.logLevel);
    }

    public InitInformation getInfo() {
        return info;
    }
}
