/*
 * Dismisses the given MultiDialogView when the clicked view is tapped; a null dialog makes clicks
 * do nothing.
 */
package com.velvafen.mobile.fenvivex.detail.fragment

import android.view.View
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

class DismissListener(private val dialog: MultiDialogView?) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog?.dismiss()
    }
}
