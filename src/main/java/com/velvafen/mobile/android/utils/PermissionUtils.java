package com.velvafen.mobile.android.utils;

import android.Manifest;
import android.app.Activity;

import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

/**
 * The permissions that the older order settings rely on: the courier's location (order distance,
 * listening and back-order settings work from it), asked for together; the listener hears whether
 * all were granted.
 */
public class PermissionUtils {

    public static void requestPermissions(Activity activity, CheckRequestPermissionsListener listener) {
        SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                listener);
    }
}
