/*
 * On click, dismisses the MultiDialogView passed in. A fast repeat tap caught by ClickGuard
 * returns before the dismiss call.
 */
package com.velvafen.mobile.delivery.order.exception

import android.view.View
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.core.click.ClickGuard

class DismissClickListener constructor(private val dialog: MultiDialogView) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick(v)) {
            return
        }
        dialog.dismiss()
    }
}
