/*
 * Opens the app's system settings screen when any item in the camera error dialog is clicked.
 */
package com.velvafen.mobile.delivery.newprocess.activity

import app.dialog.callback2.BaseDialogHelper
import lib.permission.PermissionManager

class CameraErrorDialogListener : BaseDialogHelper() {
    override fun onDialogItemClick(item: Any, position: Int) {
        PermissionManager.getInstance().goApplicationSettings()
    }
}
