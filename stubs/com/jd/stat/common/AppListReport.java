package com.jd.stat.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Pair;

import org.json.JSONArray;

import java.util.Set;

/**
 * Stand-in for the stat SDK's app-list collector (not served): the package names that the package manager shows
 * this app, and their count as text. No extra per-app key is read.
 */
public final class AppListReport {
    public static Pair<JSONArray, String> buildAppList(Context context, Set<String> extraKeys) {
        JSONArray apps = new JSONArray();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            apps.put(info.packageName);
        }
        return new Pair<>(apps, String.valueOf(apps.length()));
    }
}
