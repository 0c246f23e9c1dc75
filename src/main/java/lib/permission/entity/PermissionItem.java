package lib.permission.entity;

import android.Manifest;

/**
 * One runtime permission and its state at the time it was checked or requested.
 */
public class PermissionItem {

    private final String permissionName;
    private final boolean granted;
    private final boolean shouldRationale;

    public PermissionItem(String permissionName, boolean granted, boolean shouldRationale) {
        this.permissionName = permissionName;
        this.granted = granted;
        this.shouldRationale = shouldRationale;
    }

    public String getPermissionName() {
        return permissionName;
    }

    /** The permission name serves as tag of the dialog shown for it. */
    public String getTag() {
        return permissionName;
    }

    public boolean isGranted() {
        return granted;
    }

    public boolean shouldRationale() {
        return shouldRationale;
    }

    /** Plain label of the permission for prompts. */
    public String getPermissionNameDesc() {
        if (permissionName == null) {
            return "";
        }
        switch (permissionName) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                return "定位权限";
            case Manifest.permission.CAMERA:
                return "相机权限";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储权限";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风权限";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                return "电话权限";
            case Manifest.permission.READ_CONTACTS:
                return "通讯录权限";
            case Manifest.permission.POST_NOTIFICATIONS:
                return "通知权限";
            default:
                return permissionName;
        }
    }
}
