/*
 * Handles the manual-check dialog's buttons: item -1 dismisses the dialog, and any other item
 * opens the identity card audit web page.
 */
package com.velvafen.mobile.delivery.user.jdauth

import app.dialog.callback2.BaseDialogHelper
import app.navigation.RouteNavigator
import web.urls.WebUrls
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

class ManualCheckCloseListener : BaseDialogHelper() {
    override fun onDialogItemClick(dialog: Any, position: Int) {
        if (position == -1) {
            (dialog as MultiDialogView).dismiss()
        } else {
            RouteNavigator.openWebViewSimple(WebUrls.getIdentityCardAuditUrl())
        }
    }
}
