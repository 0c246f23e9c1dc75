/*
 * A singleton click listener for the second slide button that shows its own toast and skips taps
 * ClickGuard flags as too fast.
 */
package com.velvafen.mobile.delivery.home.debug.ui

import android.view.View
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard

object SecondButtonClickToastListener : View.OnClickListener {
    override fun onClick(view: View) {
        if (ClickGuard.isFastClick(view)) {
            return
        }
        DDToast.showToast("点击按钮2")
    }
}
