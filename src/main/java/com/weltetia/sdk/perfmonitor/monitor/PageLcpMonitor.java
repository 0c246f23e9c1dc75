/*
 * For pages that PageConfig marks as LCP pages, replaces the normal startup report with a
 * "page_render_1" timestamp. On resume it starts an LcpMonitor, whose render callback records
 * "page_render_2" and the gap between the two times, reports RT8060 and finishes the page. Pages
 * that are not LCP pages keep ActivityMonitor's startup and report behaviour. onPageStart also
 * queues applyPrePageInfo on the handler, and onPageStop stops the running LcpMonitor. Exceptions
 * are caught and ignored in each lifecycle step.
 */
package com.weltetia.sdk.perfmonitor.monitor;

import android.content.Context;

import com.weltetia.wireless.jdsdk.perfmonitor.base.ReportCallback;
import com.weltetia.wireless.jdsdk.perfmonitor.config.PageConfig;
import com.weltetia.wireless.jdsdk.perfmonitor.disk.CurrentActivityHolder;
import com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2;

/**
 * 页面lcp
 */
public class PageLcpMonitor extends ActivityMonitor {
    public PageLcpMonitor(Context context, ReportCallback callback) {
        super(callback);
        // The store must be set here, because onStartup, report and onPageResume call isLcpPage on
        // it.
        this.configStore = new PageConfig(context);
    }

    @Override
    public void onStartup(Context context) {
        try {
            // For LCP pages only a timestamp is recorded instead of the STARTUP report, and it
            // later becomes the baseline for lcp_time_diff.
            if (configStore.isLcpPage(pageKey())) {
                MonitorUtils2.isDebug();
                putInfo("page_render_1", System.currentTimeMillis() + "");
            } else {
                MonitorUtils2.isDebug();
                super.onStartup(context);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void report(LaunchMonitor.ReportType reportType) {
        try {
            // Any report type asked for an LCP page is replaced by the same timestamp, so only the
            // RT8060 report sent from the render callback goes out for it.
            if (configStore.isLcpPage(pageKey())) {
                MonitorUtils2.isDebug();
                putInfo("page_render_1", System.currentTimeMillis() + "");
            } else {
                MonitorUtils2.isDebug();
                super.report(reportType);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        if (handler != null) {
            // Posting makes applyPrePageInfo run later on the handler's looper, after onPageStart
            // has returned, and not inside it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    applyPrePageInfo();
                }
            });
        }
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        try {
            // lcpMonitor is null until an LCP page has resumed at least once.
            if (lcpMonitor != null) {
                lcpMonitor.stop();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        try {
            if (pageInfo != null) {
                // Each resume of an LCP page starts a new LcpMonitor, replacing the field's value;
                // onPageStop stops only the one the field holds.
                if (configStore.isLcpPage(pageKey())) {
                    MonitorUtils2.isDebug();
                    startLcpMonitor();
                }
            }
        } catch (Exception e) {
        }
    }


    public void startLcpMonitor() {
        lcpMonitor = new LcpMonitor(new LcpMonitor.LcpListener() {
            @Override
            public void onRendered(long ts) {
                if (pageInfo != null) {
                    pageInfo.renderTime = ts;
                    if (MonitorUtils2.isDebug()) {
                        String message =
                                "Page lcp cost time = " + (pageInfo.renderTime - pageInfo.startTime) + ",activity = " + BaseMonitor.getPageName(CurrentActivityHolder.getInstance().getActivity());
                    }
                    putInfo("lcp_type", "8060");
                    putInfo("page_render_2", pageInfo.renderTime + "");

                    try {
                        // If ext is null, or page_render_1 is not a number, the catch skips the
                        // diff but still reports. Example: page_render_1 "1000" and ts 1350 give
                        // lcp_time_diff "350".
                        if (pageInfo.ext.has("page_render_1")) {
                            long diff = ts - Long.parseLong(pageInfo.ext.optString("page_render_1"));
                            if (MonitorUtils2.isDebug()) {
                                String message =
                                        "Page lcp cost diff = " + diff + ",activity = " + BaseMonitor.getPageName(CurrentActivityHolder.getInstance().getActivity());
                            }
                            pageInfo.ext.put("lcp_time_diff", "" + diff);
                        }
                    } catch (Exception e) {
                    }
                    // The report is sent after ext is filled, so it carries lcp_type,
                    // page_render_2 and, when present, lcp_time_diff.
                    reportWith(LaunchMonitor.ReportType.RT8060);
                } else {
                    MonitorUtils2.isDebug();
                }
                // finish runs whether or not pageInfo was present.
                finish();
            }

            @Override
            public void onStopped(int result) {
                // Only result 1, which the debug text treats as a timeout, finishes the page;
                // other stop results leave it open.
                if (result == 1) {
                    if (MonitorUtils2.isDebug()) {
                        String message = "page lcp cost time out ,activity = " + BaseMonitor.getPageName(CurrentActivityHolder.getInstance().getActivity());
                    }
                    finish();
                }
            }
        }, pageKey());
        lcpMonitor.start();
    }

    @Override
    public void onReset() {

    }
}
