/*
 * Dismisses the given MultiDialogView on click. A tap that ClickGuard reports as too fast is
 * ignored and leaves the dialog open.
 */
package com.velvafen.mobile.delivery.order.exception

import android.view.View
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.core.click.ClickGuard

class DialogHideClickListener constructor(private val dialog: MultiDialogView) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick(v)) {
            return
        }
        dialog.dismiss()
    }
}
