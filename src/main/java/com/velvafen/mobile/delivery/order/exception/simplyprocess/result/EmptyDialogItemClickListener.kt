/*
 * A BaseDialogHelper whose item clicks have no effect, usable wherever such a helper is required.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import app.dialog.callback2.BaseDialogHelper

/**
 * Dialog 点击空实现
 */
class EmptyDialogItemClickListener : BaseDialogHelper() {
    override fun onDialogItemClick(obj: Any, index: Int) {
        // 空实现
    }
}
