package com.jd.jrapp.library.legalpermission.request;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the JR legal-permission library (not served): the permissions that no runtime dialog grants
 * (PermissionMediator moves background location and notifications back to the dialog where the system allows it).
 */
public final class PermissionConstant {

    public static final String READ_MEDIA_VISUAL_USER_SELECTED = "android.permission.READ_MEDIA_VISUAL_USER_SELECTED";

    private PermissionConstant() {
    }

    public static Set<String> getAllSpecialPermissions() {
        return new HashSet<>(Arrays.asList(
                "android.permission.ACCESS_BACKGROUND_LOCATION",
                "android.permission.SYSTEM_ALERT_WINDOW",
                "android.permission.WRITE_SETTINGS",
                "android.permission.MANAGE_EXTERNAL_STORAGE",
                "android.permission.REQUEST_INSTALL_PACKAGES",
                "android.permission.POST_NOTIFICATIONS"));
    }
}
