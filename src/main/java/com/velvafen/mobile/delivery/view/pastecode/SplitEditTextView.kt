package com.velvafen.mobile.delivery.view.pastecode

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Input of a code of a fixed number of characters (contentNumber, 4 by default), shown spread out
 * with spaceSize between the characters. The listener hears every change, and the completed code
 * once all characters are in; a pasted code is cut to the length.
 */
class SplitEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    private var contentNumber = 4
    private var listener: SplitInputListener? = null

    init {
        isSingleLine = true
        filters = arrayOf(InputFilter.LengthFilter(contentNumber))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val content = s?.toString() ?: ""
                listener?.onInputChanged(content)
                if (content.length == contentNumber) {
                    listener?.onInputCompleted(content)
                }
            }
        })
    }

    fun setContentNumber(number: Int) {
        contentNumber = if (number > 0) number else 4
        filters = arrayOf(InputFilter.LengthFilter(contentNumber))
    }

    /** The gap between two characters, in pixels. */
    fun setSpaceSize(space: Float) {
        val size = textSize
        letterSpacing = if (size > 0) space / size else 0f
    }

    fun setOnInputListener(listener: SplitInputListener?) {
        this.listener = listener
    }
}
