/*
 * Shows a typed/max counter for an EditText elsewhere in the same Activity and trims that field to
 * the limit. initAttributes reads the limit and the target id from XML, then, after a post, finds
 * the field and registers this view as its TextWatcher. onTextChanged trims over-long input and
 * afterTextChanged refreshes the counter. If either attribute is missing, or the one-argument
 * constructor is used, no field is watched.
 */
package com.velvafen.mobile.delivery.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import com.velvafen.mobile.delivery.R
import kotlin.math.min

class EditTextWordHinter : AppCompatTextView, TextWatcher {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initAttributes(attrs)
    }

    /**
     * -1 means no limit was set; the watcher is attached only for 0 or above.
     */
    private var maxLength = -1

    private var editText: EditText? = null

    @SuppressLint("SetTextI18n")
    fun initAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.EditTextWordHinter)
        maxLength = typedArray.getInt(R.styleable.EditTextWordHinter_maxEditLength, -1)
        val id = typedArray.getResourceId(R.styleable.EditTextWordHinter_editTextId, -1)
        typedArray.recycle()
        // The target EditText is looked up once the window's view tree is available
        post {
            val view = (context as Activity).window.decorView.findViewById<View?>(id)
            // The counter is set to 0/max when the field is attached and follows the text from the
            // next edit on.
            if (maxLength >= 0 && view != null && view is EditText) {
                editText = view
                editText?.addTextChangedListener(this)
                text = "0/$maxLength"
            }
        }
    }

    override fun afterTextChanged(str: Editable?) {
        text = if (str == null) {
            "0/$maxLength"
        } else {
            "${min(str.length, maxLength)}/$maxLength"
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    // Cuts the input down to maxLength and keeps the cursor within the new text
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        editText?.apply {
            val editable = text
            val length = editable.length
            if (length > maxLength) {
                val selEndIndex: Int = Selection.getSelectionEnd(editable)
                val str = editable.toString()
                // With a limit of 5, "abcdefg" becomes "abcde". setText calls this watcher again,
                // but the length then equals the limit, so nothing more is cut.
                val newStr = str.substring(0, maxLength)
                setText(newStr)
                val newEditable: Editable = this.text
                val newLen = newEditable.length
                // A cursor past the new end, say at 7, moves to 5; one at 2 stays at 2.
                if (selEndIndex > newLen) {
                    Selection.setSelection(newEditable, newEditable.length)
                } else {
                    Selection.setSelection(newEditable, selEndIndex)
                }
            }
        }
    }
}
