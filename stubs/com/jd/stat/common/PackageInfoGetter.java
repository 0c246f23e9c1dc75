package com.jd.stat.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Stand-in for the stat SDK's package lookup (not served): the package manager's answer, unchanged. */
public final class PackageInfoGetter {
    public static PackageInfo getPackageInfo2(Context context, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
