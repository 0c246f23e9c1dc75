/*
 * Closes the given dialog when its view is clicked, unless ClickGuard reports the click as
 * debounced.
 */
package com.velvafen.mobile.freight.home.jdfreight

import android.view.View
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.core.click.ClickGuard

class CloseDialogListener(private val dialog: MultiDialogView) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isDebounced(v)) return
        dialog.dismiss()
    }
}
