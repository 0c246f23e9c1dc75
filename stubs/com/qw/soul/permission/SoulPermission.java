/** Stand-in for the SoulPermission library (served by no registry): only the members this app calls. */
package com.qw.soul.permission;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.bean.Special;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class SoulPermission {

    private static final SoulPermission INSTANCE = new SoulPermission();
    private Context context;

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        INSTANCE.context = application;
    }

    private Context getContext() {
        if (context == null) {
            try {
                context = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
                // no application yet
            }
        }
        return context;
    }

    /** The runtime permission with whether the app holds it now. */
    public Permission checkSinglePermission(String permission) {
        Context ctx = getContext();
        int result = ctx == null ? android.content.pm.PackageManager.PERMISSION_DENIED
                : ctx.checkSelfPermission(permission);
        return new Permission(permission, result);
    }

    /** Whether the app holds the special permission now. */
    public boolean checkSpecialPermission(Special special) {
        Context ctx = getContext();
        if (ctx == null || special == null) {
            return false;
        }
        switch (special) {
            case SYSTEM_ALERT:
                return Settings.canDrawOverlays(ctx);
            case WRITE_SETTINGS:
                return Settings.System.canWrite(ctx);
            case UNKNOWN_APP_SOURCES:
                return ctx.getPackageManager().canRequestPackageInstalls();
            case NOTIFICATION:
                NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                return nm == null || nm.areNotificationsEnabled();
            default:
                return false;
        }
    }

    /** Checks one permission; no system dialog is shown here, so one not yet granted is reported denied. */
    public void checkAndRequestPermission(String permission, CheckRequestPermissionListener listener) {
        Permission result = checkSinglePermission(permission);
        if (result.isGranted()) {
            listener.onPermissionOk(result);
        } else {
            listener.onPermissionDenied(result);
        }
    }

    /** Checks the permissions together, as above: all granted, or the refused ones. */
    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        List<Permission> all = new ArrayList<>();
        List<Permission> refused = new ArrayList<>();
        for (String name : permissions.getPermissionsString()) {
            Permission result = checkSinglePermission(name);
            all.add(result);
            if (!result.isGranted()) {
                refused.add(result);
            }
        }
        if (refused.isEmpty()) {
            listener.onAllPermissionOk(all.toArray(new Permission[0]));
        } else {
            listener.onPermissionDenied(refused.toArray(new Permission[0]));
        }
    }

    /** Opens the app's page in the system settings, where the user grants what was refused. */
    public void goPermissionSettings() {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", ctx.getPackageName(), null));
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
