package com.weltetia.sdk.perfmonitor.monitor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.weltetia.wireless.jdsdk.perfmonitor.base.ReportCallback;
import com.weltetia.wireless.jdsdk.perfmonitor.config.BaseConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the performance-monitor SDK (its monitors are copied in src/main/java/com/weltetia), which no registry serves: the base of the launch monitors: the pages begun and not yet ended (by key), the page being timed and
 * the one before it (with its extras), and a report of a launch handed to the callback (page name, type, start time, extras).
 */
public class LaunchMonitor<T extends BaseConfig> extends BaseMonitor<T> {

    public enum ReportType {
        STARTUP("startup"), RT8060("8060"), BUSINESS("business");

        private final String value;

        ReportType(String value) {
            this.value = value;
        }

        /** The report type as reports carry it. */
        public String getValue() {
            return value;
        }
    }

    public static class PageInfo {
        public String name;
        public String value;
        public JSONObject ext;
        public String prePageName;
        public String prePageValue;
        public long startTime;
        public long renderTime;
    }

    public static class PrePageInfo {
        public String name;
        public String value;
        public String ext;
    }

    public T configStore;
    public PageInfo pageInfo;
    public PrePageInfo prePageInfo;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public LcpMonitor lcpMonitor;
    private final Set<String> pages = new HashSet<>();

    public LaunchMonitor(ReportCallback callback) {
        super(callback);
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

    public void onPageResume() {
    }

    public void onPageStop() {
    }

    public void onReset() {
    }

    /** The key of the page being timed, or null. */
    public String pageKey() {
        PageInfo info = pageInfo;
        return info != null ? info.name : null;
    }

    /** Adds a value to the extras of the page being timed. */
    public void putInfo(String key, String value) {
        PageInfo info = pageInfo;
        if (info == null) {
            return;
        }
        try {
            if (info.ext == null) {
                info.ext = new JSONObject();
            }
            info.ext.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /** The timed page is done: it ends and its render watcher goes. */
    public void finish() {
        String key = pageKey();
        if (key != null) {
            endPageKey(key);
        }
        lcpMonitor = null;
    }

    public void report(ReportType type) {
        reportWith(type);
    }

    /** Hands the launch to the callback, whatever a subclass's report does. */
    public void reportWith(ReportType type) {
        HashMap<String, String> data = new HashMap<>();
        data.put("type", type == null ? null : type.getValue());
        PageInfo info = pageInfo;
        if (info != null) {
            data.put("pageName", info.name);
            data.put("startTime", String.valueOf(info.startTime));
            if (info.ext != null) {
                data.put("ext", info.ext.toString());
            }
        }
        report(data);
    }

    public void release() {
        synchronized (this) {
            pages.clear();
        }
        pageInfo = null;
        prePageInfo = null;
    }
}
