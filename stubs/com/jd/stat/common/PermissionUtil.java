package com.jd.stat.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/** Stand-in for the stat SDK's permission helper (not served): whether this app holds a permission. */
public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Cell info is readable with the fine location permission. */
    public static boolean canReadCellInfo(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
