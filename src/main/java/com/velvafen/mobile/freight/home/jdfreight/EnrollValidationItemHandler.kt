/*
 * Supplies a dialog helper whose item-click callback ignores every click.
 */
package com.velvafen.mobile.freight.home.jdfreight

import app.dialog.callback2.BaseDialogHelper

class EnrollValidationItemHandler : BaseDialogHelper() {
    override fun onDialogItemClick(model: Any, which: Int) {}
}
