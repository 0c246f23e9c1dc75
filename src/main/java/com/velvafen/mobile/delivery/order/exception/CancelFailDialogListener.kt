/*
 * Click callback for the cancel-failure alert, which ignores every click.
 */
package com.velvafen.mobile.delivery.order.exception

import app.dialog.callback2.BaseDialogHelper

class CancelFailDialogListener : BaseDialogHelper() {
    override fun onDialogItemClick(tag: Any, position: Int) {

    }
}
