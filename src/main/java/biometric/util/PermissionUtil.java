/*
 * Asks the PackageManager whether this app's own package has been granted a given permission.
 */
package biometric.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限相关
 */
public class PermissionUtil {

    /**
     * 检测是否拥有指定权限
     *
     * @param context    上下文
     * @param permission 需要判断的权限
     * @return 是否拥有指定权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // A null context or a null PackageManager counts as not granted, so callers always get
        // false, never an exception.
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null)
                return false;

            return packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } else {
            return false;
        }
    }

}
