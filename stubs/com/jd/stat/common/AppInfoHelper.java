package com.jd.stat.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jd.stat.common.utils.SystemUtils;

/**
 * Stand-in for the stat/security SDK's app-info helper (not in the first commit, served by no registry):
 * the signature part of the "appsign" value, the MD5 of the app's first signing certificate ("" if unreadable),
 * and the app's version.
 */
public final class AppInfoHelper {
    public static String getAppSignPart(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                return SystemUtils.md5HexLower(info.signatures[0].toCharsString());
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /** The app's version name ("" if unreadable). */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable ignored) {
            return "";
        }
    }

    /** The app's version code (0 if unreadable). */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable ignored) {
            return 0;
        }
    }
}
