package com.velvafen.mobile.android.permission;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

/**
 * SoulPermission listener for callers that act only when the permission is granted: a denial does
 * nothing.
 */
public abstract class OnPermissionListener implements CheckRequestPermissionListener {

    @Override
    public void onPermissionDenied(Permission permission) {
    }
}
