package com.jd.stat.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the stat SDK's process collector (not served): "processCount" and "processList" (names) of the
 * running processes that the system shows this app, all of them or only this app's own (same uid).
 */
public final class ProcessReport {
    public static JSONObject buildProcessJson(Context context) throws Exception {
        return build(context, true);
    }

    public static JSONObject buildAllProcessJson(Context context) throws Exception {
        return build(context, false);
    }

    private static JSONObject build(Context context, boolean ownOnly) throws Exception {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        JSONArray names = new JSONArray();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (!ownOnly || info.uid == Process.myUid()) {
                    names.put(info.processName);
                }
            }
        }
        JSONObject json = new JSONObject();
        json.put("processCount", names.length());
        json.put("processList", names);
        return json;
    }
}
