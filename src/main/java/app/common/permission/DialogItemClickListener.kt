/*
 * Click handler for the permission error dialog: it dismisses the held sync dialog on any click
 * and, for position 0, opens the application settings page.
 */
package app.common.permission

import app.common.toggle.PermissionSyncDialog
import app.dialog.callback2.BaseDialogHelper
import lib.permission.PermissionManager

class DialogItemClickListener(private val dialog: PermissionSyncDialog?) : BaseDialogHelper() {
    override
    fun onDialogItemClick(dialog: Any, position: Int) {
        this.dialog?.dismiss()
        if (position == 0) {
            PermissionManager.getInstance().goApplicationSettings()
        }
    }
}
