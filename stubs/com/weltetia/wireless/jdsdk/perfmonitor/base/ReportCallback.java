package com.weltetia.wireless.jdsdk.perfmonitor.base;

import java.util.HashMap;

/** Stand-in for the JD performance-monitor SDK (its disk scan is copied in src/main/java/com/weltetia), which no registry serves: the receiver of a disk report. */
public interface ReportCallback {
    void report(HashMap<String, String> data);
}
