/*
 * Keyboard action listener for a SafeEditText. The Done action submits the field's current text as
 * the reason through the helper and consumes the event.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.velvafen.mobile.ui.SafeEditText

class EditorSubmitListener(
    private val input: SafeEditText,
    private val helper: NewExceptionResultHelper,
    private val reason: String
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false for every other action leaves that action to the default handling.
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            helper.submitReason(input.text.toString())
            true
        } else false
    }
}
