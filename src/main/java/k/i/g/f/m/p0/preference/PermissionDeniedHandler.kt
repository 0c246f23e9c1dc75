/*
 * Gives permission callbacks a shared denial response: it shows the open-location dialog over
 * PermissionManager's top activity, and does nothing when there is none.
 */
package k.i.g.f.m.p0.preference

import android.app.Activity
import app.common.permission.PermissionDialogs
import lib.permission.PermissionManager
import lib.permission.callback.PermissionCallback
import lib.permission.entity.PermissionItem

abstract class PermissionDeniedHandler : PermissionCallback {
    override fun onDenied(permissionItem: PermissionItem) {
        val activity: Activity? = PermissionManager.getInstance().topActivity
        if (activity != null) {
            PermissionDialogs.showOpenLocationDialog(activity, permissionItem)
        }
    }
}
