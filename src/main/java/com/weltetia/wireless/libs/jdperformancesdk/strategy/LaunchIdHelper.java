package com.weltetia.wireless.libs.jdperformancesdk.strategy;

import java.util.UUID;

/** One id per process launch, sent with reports so the reports of one launch can be grouped. */
public class LaunchIdHelper {
    private static final String LAUNCH_ID = UUID.randomUUID().toString();

    public static String get() {
        return LAUNCH_ID;
    }
}
