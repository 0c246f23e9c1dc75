package com.weltetia.sdk.perfmonitor.monitor;

import android.app.Activity;

import com.weltetia.wireless.jdsdk.perfmonitor.base.ReportCallback;
import com.weltetia.wireless.jdsdk.perfmonitor.config.BaseConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the JD performance-monitor SDK (its monitors are copied in src/main/java/com/weltetia), which no registry serves: the base of the launch monitors: the pages begun and not yet ended (by key), the page being timed and
 * the one before it, and a report of a launch handed to the callback (page name, type and start time).
 */
public class LaunchMonitor<T extends BaseConfig> extends BaseMonitor {

    public enum ReportType { STARTUP, RT8060 }

    public static class PageInfo {
        public String name;
        public String value;
        public JSONObject ext;
        public String prePageName;
        public String prePageValue;
        public long startTime;
    }

    public static class PrePageInfo {
        public String name;
        public String value;
        public String ext;
    }

    public T config;
    public T configStore;
    public PageInfo pageInfo;
    public PrePageInfo prePageInfo;
    private final ReportCallback callback;
    private final Set<String> pages = new HashSet<>();

    public LaunchMonitor(ReportCallback callback) {
        this.callback = callback;
    }

    public static String getActivityKey(Activity activity) {
        return getActivityName(activity);
    }

    public synchronized void beginPageKey(String key) {
        pages.add(key);
        if (pageInfo != null) {
            prePageInfo = new PrePageInfo();
            prePageInfo.name = pageInfo.name;
            prePageInfo.value = pageInfo.value;
            prePageInfo.ext = pageInfo.ext == null ? null : pageInfo.ext.toString();
        }
        pageInfo = new PageInfo();
        pageInfo.name = key;
    }

    public synchronized boolean hasPageKey(String key) {
        return pages.contains(key);
    }

    public synchronized void endPageKey(String key) {
        pages.remove(key);
    }

    public void onPageStart() {
    }

    public void report(ReportType type) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("type", String.valueOf(type));
        PageInfo info = pageInfo;
        if (info != null) {
            data.put("pageName", info.name);
            data.put("startTime", String.valueOf(info.startTime));
        }
        callback.report(data);
    }

    public void release() {
        synchronized (this) {
            pages.clear();
        }
        pageInfo = null;
        prePageInfo = null;
    }
}
