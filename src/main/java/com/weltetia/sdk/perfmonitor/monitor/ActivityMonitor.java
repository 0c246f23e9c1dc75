/*
 * Tracks per-activity page timing on top of LaunchMonitor, keying each page by the name
 * BaseMonitor.getPageName gives for the Activity. beginPage, hasPage and endPage turn Activity
 * calls into the superclass's key-based methods, and getReportType asks the PageConfig store which
 * report type that page uses. onPageStart stamps the page start time after the superclass hook
 * runs. applyPrePageInfo carries the previous page's name, value and ext into the current
 * pageInfo.
 */
package com.weltetia.sdk.perfmonitor.monitor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.weltetia.wireless.jdsdk.perfmonitor.base.ReportCallback;
import com.weltetia.wireless.jdsdk.perfmonitor.config.PageConfig;
import com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2;

import org.json.JSONObject;

/**
 * activity 启动前耗时分析
 */
public class ActivityMonitor extends LaunchMonitor<PageConfig> {

    public ActivityMonitor(ReportCallback callback) {
        super(callback);
    }

    public void onStartup(Context context) {
        // The context is not used here; startup is always reported as STARTUP.
        report(ReportType.STARTUP);
    }

    public ReportType getReportType(Activity activity) {
        // Without a config store no type can be looked up, so callers must handle null.
        if (configStore == null) {
            return null;
        }
        return configStore.getReportType(BaseMonitor.getPageName(activity));
    }

    public void beginPage(Activity activity) {
        beginPageKey(BaseMonitor.getPageName(activity));
        if (MonitorUtils2.isDebug()) {
            String message = "activity = " + BaseMonitor.getPageName(activity);
        }
    }

    public boolean hasPage(Activity activity) {
        return hasPageKey(BaseMonitor.getPageName(activity));
    }

    public void endPage(Activity activity) {
        endPageKey(BaseMonitor.getPageName(activity));
    }

    public void applyPrePageInfo() {
        try {
            if (prePageInfo != null) {
                // prePageInfo.ext is text, checked with TextUtils.isEmpty, so it is stored whole
                // as a string under "prePageExt" and not merged key by key.
                if (!TextUtils.isEmpty(prePageInfo.ext)) {
                    try {
                        // ext is created only when needed, so a page with no extra data can still
                        // take the previous page's ext.
                        if (pageInfo.ext == null) {
                            pageInfo.ext = new JSONObject();
                        }
                        pageInfo.ext.put("prePageExt", prePageInfo.ext);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                // Name and value are copied even when the previous ext is empty; the outer catch
                // covers a null pageInfo.
                pageInfo.prePageName = prePageInfo.name;
                pageInfo.prePageValue = prePageInfo.value;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        if (pageInfo != null) {
            String message = "page lcp cost time start11 = " + System.currentTimeMillis();
            // The start time is set only when pageInfo exists; PageLcpMonitor measures LCP cost
            // from it as renderTime minus startTime.
            pageInfo.startTime = System.currentTimeMillis();
        }
    }
}
