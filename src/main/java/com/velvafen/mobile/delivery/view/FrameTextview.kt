package com.velvafen.mobile.delivery.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view whose glyphs carry an outline ("frame") of a given width and colour, drawn under the
 * normal text, as the map labels use it to stay readable on any map colour.
 */
class FrameTextview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var strokeWidth = 0f
    private var strokeColor = Color.WHITE

    /** True while onDraw swaps the text colour, so the swap does not schedule another frame. */
    private var drawingFrame = false

    /** Sets the outline [width] (px) and its [color] ("#RRGGBB"); a bad colour keeps the old one. */
    fun setWidthAndColor(width: Float, color: String?) {
        strokeWidth = width
        if (!color.isNullOrEmpty()) {
            strokeColor = try {
                Color.parseColor(color)
            } catch (e: IllegalArgumentException) {
                strokeColor
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (strokeWidth <= 0f) {
            super.onDraw(canvas)
            return
        }
        drawingFrame = true
        val fillColors = textColors
        val p = paint
        // First pass: the outline in the stroke colour; second pass: the text itself on top.
        p.style = Paint.Style.STROKE
        p.strokeWidth = strokeWidth
        p.strokeJoin = Paint.Join.ROUND
        setTextColor(strokeColor)
        super.onDraw(canvas)
        p.style = Paint.Style.FILL
        p.strokeWidth = 0f
        setTextColor(fillColors)
        super.onDraw(canvas)
        drawingFrame = false
    }

    override fun invalidate() {
        if (!drawingFrame) {
            super.invalidate()
        }
    }
}
