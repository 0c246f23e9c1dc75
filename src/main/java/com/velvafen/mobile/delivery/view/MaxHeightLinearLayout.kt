/*
 * Lets a LinearLayout cap its measured height by swapping the parent's height spec for an AT_MOST
 * spec whenever maxHeight is positive.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class MaxHeightLinearLayout(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    // 最大高度, 只支持纯数字, 不支持 dp, sp
    var maxHeight: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Zero or a negative value keeps the parent's spec. With maxHeight 300, any height up to
        // 300 px is allowed, whatever the parent's limit.
        val safitedHeightMeasureSpec = if (maxHeight > 0) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, safitedHeightMeasureSpec)
    }
}
