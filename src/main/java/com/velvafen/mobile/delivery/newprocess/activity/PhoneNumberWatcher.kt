/*
 * Keeps the change-phone dialog's confirm button (index 0) and error label in sync with the typed
 * number, re-checking on every text change.
 */
package com.velvafen.mobile.delivery.newprocess.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.common.permission.PhoneHelper

class PhoneNumberWatcher(val wrongNumView: View, val dialog: MultiDialogView) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Non-empty text that does not start with "1" shows the error and disables the confirm
        // button.
        if (!s.toString().startsWith("1") && !TextUtils.isEmpty(s)) {
            dialog.setButtonEnabled(0, false)
            wrongNumView.visibility = View.VISIBLE
        } else {
            // Empty text or text starting with "1" hides the error. Confirm is enabled only once
            // PhoneHelper.isMobileNumber accepts the whole string, so "1" alone hides the error
            // but leaves confirm disabled.
            if (PhoneHelper.isMobileNumber(s.toString())) {
                dialog.setButtonEnabled(0, true)
            } else {
                dialog.setButtonEnabled(0, false)

            }
            wrongNumView.visibility = View.INVISIBLE

        }
    }
}
