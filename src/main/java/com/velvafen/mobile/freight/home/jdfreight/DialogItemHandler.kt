/*
 * Supplies a dialog helper whose item-click callback ignores every click.
 */
package com.velvafen.mobile.freight.home.jdfreight

import app.dialog.callback2.BaseDialogHelper

class DialogItemHandler : BaseDialogHelper() {
    override fun onDialogItemClick(item: Any, position: Int) {}
}
