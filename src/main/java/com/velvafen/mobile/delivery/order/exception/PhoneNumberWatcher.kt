/*
 * Validates the number typed in the change-phone dialog and, on every change, toggles that
 * dialog's first button and a hint view.
 */
package com.velvafen.mobile.delivery.order.exception

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

// Shows the wrong-number hint unless the input starts with "1"; the confirm button is enabled at 11 digits
class PhoneNumberWatcher(private val wrongPhoneView: View, private val dialog: MultiDialogView) : TextWatcher {

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Examples: "2" shows the hint and disables the button; empty input hides the hint and
        // keeps the button disabled; "13800000000" hides the hint and enables the button.
        if (!s.toString().startsWith("1") && !TextUtils.isEmpty(s)) {
            dialog.setButtonEnabled(0, false)
            wrongPhoneView.visibility = View.VISIBLE
        } else {
            if (s.length == 11) {
                dialog.setButtonEnabled(0, true)
            } else {
                dialog.setButtonEnabled(0, false)
            }
            wrongPhoneView.visibility = View.INVISIBLE
        }
    }
}
