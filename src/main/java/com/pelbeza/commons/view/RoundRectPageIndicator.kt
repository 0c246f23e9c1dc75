/*
 * Draws page indicator items as rounded rectangles instead of circles, building on
 * CirclePageIndicator's layout and drawing hooks. Width, height and gap come from XML attributes,
 * with dp defaults. Each setter redraws the view.
 */
package com.pelbeza.commons.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import com.velvafen.mobile.common.R
import com.pelbeza.commons.tools.DimenUtil

class RoundRectPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = R.attr.vpiCirclePageIndicatorStyle
) : CirclePageIndicator(context, attrs, defStyle) {
    var rectWidth: Float = 0.toFloat() // set by xml default value is 14dp
        set(lineWidth) {
            field = lineWidth
            invalidate()
        }
    var rectHeight: Float = 0.toFloat() // set by xml default value 2dp
        set(lineHeight) {
            field = lineHeight
            invalidate()
        }
    var gap: Float = 0.toFloat() // set by xml default value is 6dp
        set(gap) {
            field = gap
            invalidate()
        }

    /**
     * Each slot is the same size at every position: with the defaults, 14dp + 6dp = 20dp.
     */
    override fun getSlotWidth(position: Float): Float {
        return gap + rectWidth
    }

    override fun drawRoundRectItem(canvas: Canvas, left: Float, top: Float, radius: Float, paint: Paint) {
        // The drawn width is rectHeight + rectWidth, so the defaults give a 16dp by 2dp rectangle,
        // and radius is applied to both corners.
        canvas.drawRoundRect(RectF(left, top, left + rectHeight + rectWidth, top + rectHeight), radius, radius, paint)
    }

    init {
        val defaults = context.obtainStyledAttributes(attrs, R.styleable.RoundRectPageIndicator, defStyle, 0)
        rectWidth = defaults.getDimension(R.styleable.RoundRectPageIndicator_rectWidth,
                DimenUtil.dpToPx(getContext(), 14f))
        rectHeight = defaults.getDimension(R.styleable.RoundRectPageIndicator_rectHeight,
                DimenUtil.dpToPx(getContext(), 2f))
        gap = defaults.getDimension(R.styleable.RoundRectPageIndicator_rectGap,
                DimenUtil.dpToPx(getContext(), 6f))
        // Recycled only after all three dimensions are read, because the TypedArray can't be used
        // after recycle.
        defaults.recycle()
    }
}
