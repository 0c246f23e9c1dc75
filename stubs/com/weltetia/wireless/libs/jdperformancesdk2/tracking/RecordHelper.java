package com.weltetia.wireless.libs.jdperformancesdk2.tracking;

import java.net.HttpURLConnection;

/** Stand-in for the performance SDK's HTTP instrumentation (not served): fills a record from its connection. */
public class RecordHelper {
    public static void initFromConnection(PerformanceRecord record, HttpURLConnection connection) {
        record.url = String.valueOf(connection.getURL());
        record.method = connection.getRequestMethod();
        record.startTime = System.currentTimeMillis();
    }

    public static void applyRequestMethod(PerformanceRecord record, String method) {
        if (method != null) {
            record.method = method;
        }
    }
}
