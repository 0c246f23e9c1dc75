/*
 * Shared Runnable whose run calls PermissionUtil.checkPermissions on whatever thread runs it.
 */
package app.launch;

import app.common.permission.PermissionUtil;

public final class InitTask implements Runnable {

    public static final InitTask instance = new InitTask();

    @Override
    public final void run() {
        PermissionUtil.checkPermissions();
    }

}
