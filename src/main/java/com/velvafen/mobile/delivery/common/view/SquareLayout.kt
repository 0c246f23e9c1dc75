/*
 * Measures like a LinearLayout, then makes the view square using its own measured height.
 */
package com.velvafen.mobile.delivery.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 正方形布局
 */

class SquareLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredHeight = measuredHeight
        // Width is replaced by the height, so whatever width the parent allowed is ignored.
        setMeasuredDimension(measuredHeight, measuredHeight)
    }
}
