/*
 * Subclasses BaseDialogHelper and overrides only onDialogItemClick, leaving all other behaviour to
 * the base class.
 */
package com.velvafen.mobile.delivery.order.exception

import app.dialog.callback2.BaseDialogHelper

class EmptyDialogItemClickListener : BaseDialogHelper() {
    // Item clicks are ignored.
    override fun onDialogItemClick(item: Any, position: Int) {
    }
}
