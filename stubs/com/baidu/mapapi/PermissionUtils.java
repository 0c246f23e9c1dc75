package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's key permissions (native SDK, not served): no key is checked by Baidu's
 * licence server here, so the guide-info permission is not granted.
 */
public final class PermissionUtils {
    private static final PermissionUtils INSTANCE = new PermissionUtils();

    public static PermissionUtils getInstance() {
        return INSTANCE;
    }

    public boolean isBWNaviInfoAuthorized() {
        return false;
    }
}
