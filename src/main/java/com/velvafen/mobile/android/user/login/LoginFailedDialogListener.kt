/*
 * Handles login-failure dialog clicks by doing nothing for any button index.
 */
package com.velvafen.mobile.android.user.login

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener

internal class LoginFailedDialogListener : DialogItemClickListener() {
    override fun onDialogItemClick(o: Any, which: Int) {

    }
}
