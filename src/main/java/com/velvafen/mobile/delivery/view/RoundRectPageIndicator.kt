/*
 * A page indicator that reuses CirclePageIndicator's layout but draws each slot as a rounded
 * rectangle. Width, height and gap come from attributes with dp defaults, and setting any of them
 * in code triggers a redraw.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.velvafen.mobile.common.R
import com.pelbeza.commons.view.CirclePageIndicator
import app.util3.DisplayUtils

/**
 * 一个圆角矩形的indicator, 矩形的宽, 高, 间距都可以通过布局文件属性指定
 */
class RoundRectPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.vpiCirclePageIndicatorStyle
) : CirclePageIndicator(context, attrs, defStyle) {

    /**
     * Each of the three setters invalidates, so a change redraws on the next frame.
     */
    var rectWidth = 0f
        set(value) {
            field = value
            invalidate()
        }
    var rectHeight = 0f
        set(value) {
            field = value
            invalidate()
        }
    var gap = 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        //Load defaults from resources(!onDraw)
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.RoundRectPageIndicator, defStyle, 0
        )
        val densityConverter = DisplayUtils
        // Defaults are 14dp wide, 2dp high and 6dp apart, converted to pixels for the current
        // screen.
        rectWidth = a.getDimension(
            R.styleable.RoundRectPageIndicator_rectWidth,
            densityConverter.dpToPxFloat(getContext(), 14f)
        )
        rectHeight = a.getDimension(
            R.styleable.RoundRectPageIndicator_rectHeight,
            densityConverter.dpToPxFloat(getContext(), 2f)
        )
        gap = a.getDimension(
            R.styleable.RoundRectPageIndicator_rectGap,
            densityConverter.dpToPxFloat(getContext(), 6f)
        )

        a.recycle()
    }

    /**
     * The slot pitch ignores the radius. With the defaults at density 2, slots are 12 + 28 = 40 px
     * apart.
     */
    override fun getSlotWidth(mRadius: Float): Float {
        return gap + rectWidth
    }

    override fun drawRoundRectItem(
        canvas: Canvas,
        dX: Float,
        dY: Float,
        mRadius: Float,
        paint: Paint
    ) {
        // The rectangle spans rectWidth plus rectHeight horizontally from dX (28 + 4 = 32 px at
        // density 2) and rectHeight vertically. Corners use the radius passed in by the base
        // class.
        val rect = RectF(dX, dY, dX + rectHeight + rectWidth, dY + rectHeight)
        canvas.drawRoundRect(rect, mRadius, mRadius, paint)
    }

}
