/*
 * Dialog click handler that starts an update check, forced with true, only when the item at
 * position 0 is clicked.
 */
package com.velvafen.mobile.delivery.order.exception

import app.task.callback.UpgradeManager
import app.dialog.callback2.BaseDialogHelper

class UpgradeDialogClickListener : BaseDialogHelper() {
    override fun onDialogItemClick(`object`: Any, pos: Int) {
        if (pos == 0) {
            UpgradeManager.checkUpdate(true)
        }
    }
}
