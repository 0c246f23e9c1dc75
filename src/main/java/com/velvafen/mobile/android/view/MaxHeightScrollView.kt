/*
 * A ScrollView whose height can be capped: a positive maxHeight replaces the parent's height spec
 * with AT_MOST maxHeight, so shorter content still wraps.
 */
package com.velvafen.mobile.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

class MaxHeightScrollView(context: Context?, attrs: AttributeSet?) : ScrollView(context, attrs) {
    private var maxHeight = 0

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A maxHeight of zero or less keeps the parent's spec, which is the default.
        super.onMeasure(widthMeasureSpec, if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightMeasureSpec)
    }

}
