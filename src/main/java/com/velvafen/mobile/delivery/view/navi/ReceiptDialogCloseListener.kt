/*
 * Closes the given receipt-number dialog when clicked, ignoring clicks that ClickGuard treats as
 * too fast; a null dialog makes the click do nothing.
 */
package com.velvafen.mobile.delivery.view.navi

import android.view.View

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

import app.core.click.ClickGuard

class ReceiptDialogCloseListener(private val dialog: MultiDialogView?) : View.OnClickListener {
    override fun onClick(view: View) {
        if (ClickGuard.isFastClick(view)) return
        if (dialog != null) {
            dialog.dismiss()
        }
    }

}
