/** Stand-in for the SoulPermission library's Permission bean (the library is served by no registry): one runtime permission and whether it is granted. */
package com.qw.soul.permission.bean;

import android.content.pm.PackageManager;

public class Permission {

    public final String permissionName;
    public final int grantResult;

    public Permission(String permissionName, int grantResult) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
    }

    public boolean isGranted() {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the system would explain the permission before asking again: never here, as no system dialog is shown; a refused one is granted from the settings page. */
    public boolean shouldRationale() {
        return false;
    }
}
