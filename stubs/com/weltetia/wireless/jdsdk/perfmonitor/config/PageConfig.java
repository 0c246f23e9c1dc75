package com.weltetia.wireless.jdsdk.perfmonitor.config;

import android.content.Context;

import com.weltetia.sdk.perfmonitor.monitor.LaunchMonitor;

/** Stand-in for the performance-monitor SDK (its monitors are copied in src/main/java/com/weltetia), which no registry serves: the pages whose launch is reported, by page name; none is configured, so no page reports. */
public class PageConfig extends BaseConfig {
    public PageConfig(Context context) {
    }

    /** Whether the page's render (LCP) is timed: no page is. */
    public boolean isLcpPage(String pageKey) {
        return false;
    }

    public LaunchMonitor.ReportType getReportType(String pageName) {
        return null;
    }
}
