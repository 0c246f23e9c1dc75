/*
 * Shows a toast on click: the given message when hasMessage is true, otherwise a fixed
 * under-review notice. Rapid repeat clicks are dropped.
 */
package com.velvafen.mobile.delivery.camera

import android.view.View
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard

class ReviewPendingClickListener(
    private val hasMessage: Boolean,
    private val message: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickGuard.isFastClick(v)) return
        if (hasMessage) {
            DDToast.Companion.showMessage(message)
        } else {
            DDToast.Companion.showMessage("审核中，请稍后再试")
        }
    }
}
