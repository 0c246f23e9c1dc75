/*
 * Wraps an inflated edit field with a length counter and, when a positive maximum is set, caps
 * input with a LengthFilter. The counter shows "length/max" when capped and the bare length
 * otherwise. The maximum and hint come from XML attributes at construction. After that, each text
 * change refreshes the counter and then passes the full text to textChangeListener. Setting
 * maxCountNum at any time re-runs the same refresh, so the counter and the filter stay in step.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.MultiLengthEditBinding
import com.velvafen.mobile.delivery.R

class MaxLengthEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Zero or below means no cap. The setter reapplies the filter and the counter at once, so a
     * value of 10 with 3 characters typed shows "3/10".
     */
    var maxCountNum = 0
        set(value) {
            field = value
            refreshLengthInfo()
        }

    var hint: String? = null

    var textChangeListener: ((String) -> Unit)? = null

    /**
     * Inflated as a property initializer, so it already exists when init assigns maxCountNum and
     * that setter calls refreshLengthInfo.
     */
    val binding: MultiLengthEditBinding =
        MultiLengthEditBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.MaxLengthEditView)
        try {
            // A missing attribute yields -1, which the refresh treats as uncapped.
            maxCountNum =
                attributes.getInt(R.styleable.MaxLengthEditView_mle_max_font_size, -1)
            val contentHead =
                R.styleable.MaxLengthEditView_mle_content_hint
            hint = attributes.getString(contentHead)
            // Falls back to a resource id when the attribute did not resolve to a string; -1 marks
            // that no resource was given.
            if (hint == null) {
                val id = attributes.getResourceId(contentHead, -1)
                if (id != -1)
                    hint = context.getString(id)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            attributes.recycle()
        }
        hint?.let {
            binding.edtContent.hint = it
        }
        refreshLengthInfo()
        // The refresh runs before the listener is called, so the counter already matches the new
        // text when textChangeListener sees it; a null Editable is passed on as "".
        binding.edtContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshLengthInfo()
                val text = s?.toString() ?: ""
                textChangeListener?.invoke(text)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

        })
    }

    private fun refreshLengthInfo() {
        val length = binding.edtContent.text?.length ?: 0
        binding.tvContentLength.text = if (maxCountNum > 0) {
            "$length/$maxCountNum"
        } else {
            length.toString()
        }
        // With a positive cap, the whole filter array is replaced by a single LengthFilter.
        // Otherwise only LengthFilter entries are removed, and any other filters stay.
        if (maxCountNum > 0) {
            binding.edtContent.filters = arrayOf(InputFilter.LengthFilter(maxCountNum))
        } else {
            binding.edtContent.filters =
                binding.edtContent.filters.filter { it !is InputFilter.LengthFilter }
                    .toTypedArray()
        }
    }

    /**
     * Returns "" rather than null when the field holds no text.
     */
    fun getText() = binding.edtContent.text?.toString() ?: ""
}
