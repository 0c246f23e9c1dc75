package com.weltetia.sdk.perfmonitor;

import java.util.Map;

/** Stand-in for the performance-monitor SDK (not served): a page's own extras for its jank report. */
public interface IJankCustomInfo {
    Map<String, String> getJankCustomInfo();
}
