package k.i.g.f.m.p0.preference

import android.app.Activity
import app.common.permission.PermissionDialogs
import com.qw.soul.permission.SoulPermission

/**
 * Shared denial handling: subclasses inherit a callback that opens the permission dialog for the
 * denied item.
 */
abstract class PermissionDeniedHandler : k.t.b.a.f.a {
    override fun a(permissionItem: k.t.b.a.e.a) {
        // With no top activity there is nothing to show the dialog over, so the denial is silently
        // dropped.
        val activity: Activity? = SoulPermission.getInstance().topActivity
        if (activity != null) {
            PermissionDialogs.showPermissionDialog(activity, permissionItem)
        }
    }
}
