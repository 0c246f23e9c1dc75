package com.velvafen.mobile.delivery.view.tag

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text tag that a tap checks and unchecks: orange border and text while checked, grey while not.
 * The listener hears every change.
 */
class CheckedTextTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var checkedChangeListener: ((Boolean) -> Unit)? = null

    var isChecked: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                refresh()
                checkedChangeListener?.invoke(value)
            }
        }

    init {
        val density = resources.displayMetrics.density
        gravity = Gravity.CENTER
        setPadding((12 * density).toInt(), (6 * density).toInt(), (12 * density).toInt(), (6 * density).toInt())
        setOnClickListener { isChecked = !isChecked }
        refresh()
    }

    fun setCheckedChangeListener(listener: (Boolean) -> Unit) {
        checkedChangeListener = listener
    }

    private fun refresh() {
        val color = if (isChecked) Color.parseColor("#FF6600") else Color.parseColor("#666666")
        setTextColor(color)
        background = GradientDrawable().apply {
            cornerRadius = 4 * resources.displayMetrics.density
            setStroke(resources.displayMetrics.density.toInt().coerceAtLeast(1), color)
            setColor(Color.WHITE)
        }
    }
}
