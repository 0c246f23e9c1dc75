/*
 * Receives the result of the system request started by PermissionUtil.requestPermission,
 * dismissing the sync dialog on either outcome. On denial it records the rationale key, then shows
 * the settings error dialog when showSettingDialog is true or hands the dialog to the listener's
 * onDenied otherwise; on grant it calls onGranted.
 */
package app.common.permission

import android.app.Activity
import k.i.g.f.m.p0.preference.PermissionDeniedHandler
import app.common.toggle.PermissionSyncDialog
import lib.permission.entity.PermissionItem

class PermissionRequestCallback(
    private val dialog: PermissionSyncDialog,
    private val listener: PermissionUtil.Companion.PermissionListener,
    private val rationaleKey: String,
    private val showSettingDialog: Boolean?,
    private val activity: Activity
) : PermissionDeniedHandler() {

    override fun onDenied(item: PermissionItem) {
        dialog.dismiss()
        // Once recorded, later requestPermission calls for this key skip the system prompt.
        PermissionUtil.recordRationaleShown(rationaleKey)
        if (showSettingDialog == true) {
            PermissionUtil.showPermissionErrorDialog(activity, item.permissionName, dialog)
        } else {
            listener.onDenied(dialog)
        }
    }

    override fun onGranted(item: PermissionItem) {
        dialog.dismiss()
        listener.onGranted()
    }
}
