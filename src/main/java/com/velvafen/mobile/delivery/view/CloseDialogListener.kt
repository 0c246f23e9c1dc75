/*
 * Click listener that dismisses the given dialog, except when ClickGuard.isFastClick reports the
 * click as too fast.
 */
package com.velvafen.mobile.delivery.view

import android.view.View

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

import app.core.click.ClickGuard

class CloseDialogListener(private val dialog: MultiDialogView) : View.OnClickListener {
    override fun onClick(it: View?) {
        if (ClickGuard.isFastClick(it)) {
            return
        }
        dialog.dismiss()
    }
}
