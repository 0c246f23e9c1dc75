package com.weltetia.wireless.jdsdk.perfmonitor.base;

import java.util.HashMap;

/** Stand-in for the performance-monitor SDK (its disk scan is copied in src/main/java/com/weltetia), which no registry serves: the receiver of a disk or page-launch report. */
public interface ReportCallback {
    void report(HashMap<String, String> data);

    /** The monitors' name for report. */
    default void onReport(HashMap<String, String> data) {
        report(data);
    }
}
