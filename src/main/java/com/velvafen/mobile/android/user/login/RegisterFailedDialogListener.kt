/*
 * Click listener for the register-failure dialog whose handler does nothing, so clicks there add
 * no extra behavior.
 */
package com.velvafen.mobile.android.user.login

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener

class RegisterFailedDialogListener internal constructor() : DialogItemClickListener() {
    override fun onDialogItemClick(d: Any, which: Int) {}
}
