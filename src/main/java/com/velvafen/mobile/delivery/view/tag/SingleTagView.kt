package com.velvafen.mobile.delivery.view.tag

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

/**
 * A tag: its children in one centred row, on a rounded background whose corner radius, border
 * width and border colour can be changed.
 */
class SingleTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val shape = GradientDrawable()
    private var borderWidth = 0f
    private var borderColor = Color.TRANSPARENT

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        shape.setColor(Color.TRANSPARENT)
        shape.cornerRadius = 4 * resources.displayMetrics.density
        if (background == null) {
            background = shape
        }
    }

    fun setCornerRadius(radius: Float) {
        shape.cornerRadius = radius
        background = shape
    }

    fun setBorderWidth(width: Float) {
        borderWidth = width
        shape.setStroke(width.toInt(), borderColor)
        background = shape
    }

    fun setBorderColor(color: Int) {
        borderColor = color
        shape.setStroke(borderWidth.toInt(), color)
        background = shape
    }
}
