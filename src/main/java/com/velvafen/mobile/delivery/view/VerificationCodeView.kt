package com.velvafen.mobile.delivery.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A row of one-character boxes (4) for a code: typing moves on to the next box, delete on an empty
 * box goes back. The listener hears every change and the full code once every box is filled.
 */
class VerificationCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnCodeFinishListener {
        fun onCodeChanged(view: View?, content: String?)

        fun onCodeEntered(view: View?, content: String?)
    }

    private val boxCount = 4
    private var listener: OnCodeFinishListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        for (i in 0 until boxCount) {
            val box = EditText(context)
            box.gravity = Gravity.CENTER
            box.inputType = InputType.TYPE_CLASS_NUMBER
            box.filters = arrayOf(InputFilter.LengthFilter(1))
            box.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (!s.isNullOrEmpty() && i < boxCount - 1) {
                        getChildAt(i + 1).requestFocus()
                    }
                    notifyChanged()
                }
            })
            box.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && box.text.isEmpty() && i > 0) {
                    (getChildAt(i - 1) as EditText).apply {
                        text = null
                        requestFocus()
                    }
                    true
                } else {
                    false
                }
            }
            addView(box, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setOnCodeFinishListener(listener: OnCodeFinishListener?) {
        this.listener = listener
    }

    /** Clears every box and puts the cursor back in the first. */
    fun setEmpty() {
        for (i in childCount - 1 downTo 0) {
            (getChildAt(i) as EditText).text = null
        }
        getChildAt(0)?.requestFocus()
    }

    private fun notifyChanged() {
        val code = StringBuilder()
        for (i in 0 until childCount) {
            code.append((getChildAt(i) as EditText).text)
        }
        listener?.onCodeChanged(this, code.toString())
        if (code.length == boxCount) {
            listener?.onCodeEntered(this, code.toString())
        }
    }
}
