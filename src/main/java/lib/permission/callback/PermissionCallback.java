package lib.permission.callback;

import lib.permission.entity.PermissionItem;

/**
 * Result of a permission request. Both results default to doing nothing, so a caller overrides
 * only the one it cares about.
 */
public interface PermissionCallback {

    default void onGranted(PermissionItem item) {
    }

    default void onDenied(PermissionItem item) {
    }
}
