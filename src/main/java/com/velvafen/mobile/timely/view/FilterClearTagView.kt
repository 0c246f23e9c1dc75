/*
 * A small removable filter tag: setText fills its label, and setRemoveClickListener forwards
 * clicks on the clear icon to the caller.
 */
package com.velvafen.mobile.timely.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.timely.binding.FilterClearTagBinding as ViewFilterClearTagBinding

class FilterClearTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * The binding inflates into this FrameLayout and attaches at construction, so both child views
     * exist before either setter is called.
     */
    val binding: ViewFilterClearTagBinding =
        ViewFilterClearTagBinding
            .inflate(LayoutInflater.from(context), this, true)

    fun setRemoveClickListener(clickListener: OnClickListener) {
        binding.ivClearFilter.setOnClickListener(clickListener)
    }

    fun setText(text: String) {
        binding.tvFilterContent.text = text
    }
}
