/*
 * Lets a LinearLayout be capped in width and height. Whenever a cap is positive, the parent's
 * measure spec is replaced with an AT_MOST spec of that cap. Both setters request a new layout, so
 * a change takes effect on the next pass.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class MaxWidthOrHeightLinearLayout(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * 设置LinearLayout最大高度
     * 如果为 0 表示不限制大小
     */
    var maxHeight = 0
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * 设置LinearLayout最大宽度
     * 如果为 0 表示不限制大小
     */
    var maxWidth = 0
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = heightMeasureSpec
        var width = widthMeasureSpec
        // The parent's spec is replaced, not combined. A cap of 300 yields AT_MOST 300 even if the
        // parent offered only 200, or EXACTLY 500.
        if (maxHeight > 0) height =
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        if (maxWidth > 0) width =
            MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
        super.onMeasure(width, height)
    }
}
