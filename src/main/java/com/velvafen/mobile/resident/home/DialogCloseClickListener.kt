/*
 * Dismisses a MultiDialogView on click, but drops any click that ClickGuard reports as too fast.
 */
package com.velvafen.mobile.resident.home

import android.view.View

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

import app.core.click.ClickGuard

class DialogCloseClickListener(private val dialog: MultiDialogView) : View.OnClickListener {
    override fun onClick(v: View) {
        // A fast repeat tap leaves the dialog open.
        if (ClickGuard.isFastClick(v)) {
            return
        }
        dialog.dismiss()
    }
}
