package com.velvafen.mobile.delivery.utils;

import android.app.Activity;

import com.qw.soul.permission.bean.Permission;
import com.pelbeza.commons.view.DDToast;

/**
 * Tells the user which permission was refused, so the action that needed it can be retried after
 * it is granted in the settings.
 */
public class PermissionHelper {

    public static void onPermissionDenied(Activity activity, Permission permission) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DDToast.showMessage("请在设置中开启权限：" + permission.permissionName);
    }
}
