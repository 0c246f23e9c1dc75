package com.velvafen.mobile.delivery.home.debug.adapter;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

/**
 * A one-permission check listener whose callers only act when the permission is granted: a refusal
 * does nothing.
 */
public abstract class PermissionListenerAdapter implements CheckRequestPermissionListener {

    @Override
    public void onPermissionDenied(Permission permission) {
    }
}
