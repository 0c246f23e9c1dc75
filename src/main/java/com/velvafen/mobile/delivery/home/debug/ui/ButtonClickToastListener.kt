/*
 * A singleton click listener that shows a fixed toast and ignores taps that ClickGuard flags as
 * too fast.
 */
package com.velvafen.mobile.delivery.home.debug.ui

import android.view.View
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard

object ButtonClickToastListener : View.OnClickListener {
    override fun onClick(view: View) {
        if (ClickGuard.isFastClick(view)) {
            return
        }
        DDToast.showToast("点击按钮")
    }
}
