package com.velvafen.mobile.land.view

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * A GridView that shows all its rows (it does not scroll itself), for use inside a scrolling list.
 */
class NoScrollGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GridView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
