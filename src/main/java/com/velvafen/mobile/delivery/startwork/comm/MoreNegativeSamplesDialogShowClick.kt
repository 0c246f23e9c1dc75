package com.velvafen.mobile.delivery.startwork.comm

import android.view.View
import core.app.delivery.common.nav.dialog.MoreNegativeSamplesDialog

class MoreNegativeSamplesDialogShowClick(
    private val dialogHelper: MoreNegativeSamplesDialog
) : (View) -> Unit {
    /**
     * The click shows the dialog returned by createMultiDialog, and a null result is
     * skipped.
     */
    override fun invoke(view: View) {
        MoreNegativeSamplesDialog.createMultiDialog(dialogHelper)?.show()
    }
}
