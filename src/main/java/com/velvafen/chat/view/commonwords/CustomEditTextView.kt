/*
 * A frame layout that wraps an edit field with a live character counter and caps input at a limit
 * read from XML, 20 by default. The constructor reads the limit, hint and hint color, then
 * inflates a layout chosen by the current role type. onFinishInflate looks up the edit field and
 * counter, applies the stored hint settings and adds a watcher that trims excess text and
 * refreshes the counter. getEditText and both setters use the edit field, so they only work after
 * onFinishInflate has run.
 */
package com.velvafen.chat.view.commonwords

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.velvafen.chat.R
import com.velvafen.chat.enums.RoleType
import app.chat.util.ChatConstants

class CustomEditTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var hintText: String? = null
    private var hintTextColor: Int? = null
    /**
     * Maximum number of characters kept; excess is deleted on each change.
     */
    private var wordLimit = 20
    private lateinit var leftTotalText: TextView
    private lateinit var editText: AppCompatEditText

    init {
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(it, R.styleable.CustomEditTextView)
            wordLimit = typedArray.getInt(R.styleable.CustomEditTextView_total_text_length, 20)
            hintText = typedArray.getString(R.styleable.CustomEditTextView_hint_text)
            // If the attribute is absent, the hint color falls back to the C_008CFF resource
            // color.
            hintTextColor = typedArray.getColor(
                R.styleable.CustomEditTextView_hint_text_color, resources.getColor(R.color.C_008CFF)
            )
            typedArray.recycle()
        }
        // Only KNIGHT and BUSINESS inflate a layout; other roles leave the frame empty.
        when (ChatConstants.roleType) {
            RoleType.KNIGHT -> {
                LayoutInflater.from(context).inflate(R.layout.view_edit_common_word_knight, this)
            }

            RoleType.BUSINESS -> {
                LayoutInflater.from(context).inflate(R.layout.view_edit_common_word_shop, this)
            }

            else -> {

            }
        }
    }

    fun getEditText(): String {
        return editText.text.toString()
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        editText = findViewById(R.id.et_smart_address)

        hintText?.let { editText.hint = it }
        hintTextColor?.let { editText.setHintTextColor(it) }
        //监听每次输入
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable?) {
                // Text that goes past the limit, for example 25 pasted characters with a limit of
                // 20, loses positions 20 to 25. Changing the Editable here runs this watcher
                // again, and that second pass sees a length of exactly 20.
                if (editable != null && editable.length > wordLimit) {
                    editable.delete(wordLimit, editable.length)
                }
                val textLength = editable?.length ?: 0
                val totalText =
                    context.getString(R.string.left_0_total_word_temp, textLength, wordLimit)

                // At the limit, the counter's leading characters turn red. The count of red
                // characters equals the count's digit count, so a count of 20 colors 2 characters.
                if (textLength == wordLimit) {
                    val sourcesString = SpannableStringBuilder(totalText)
                    val colorSpan =
                        ForegroundColorSpan(Color.parseColor("#FF3729"))
                    val tvTextStr = textLength.toString()
                    sourcesString.setSpan(
                        colorSpan,
                        0,
                        tvTextStr.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    leftTotalText.text = sourcesString
                    return
                }
                leftTotalText.text = totalText

            }

        })
        // The watcher uses leftTotalText only when the text changes, after this assignment has
        // run.
        leftTotalText = findViewById(R.id.tv_common_left_length)
        // Shows the count as zero until the first edit, when the string resource takes over.
        leftTotalText.text = "0/$wordLimit"

    }

    fun setHintColor(color: Int) {
        editText.setHintTextColor(color)
        // The value is also stored, so the field keeps the last color set.
        hintTextColor = color
    }

    fun setHintText(hintText: String) {
        editText.hint = hintText
        this.hintText = hintText
    }


}
