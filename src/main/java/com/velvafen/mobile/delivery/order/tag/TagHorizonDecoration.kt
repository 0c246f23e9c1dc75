/*
 * Offsets each item by margin dp on its top and right edges only, converting dp to pixels on every
 * call.
 */
package com.velvafen.mobile.delivery.order.tag

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import app.util3.DisplayUtils

class TagHorizonDecoration(private val margin:Float) : RecyclerView.ItemDecoration(){

    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        val horizontalMargin=DisplayUtils.dpToPx(parent.context,margin)
        val verticalMargin=DisplayUtils.dpToPx(parent.context,margin)
        outRect.set(0, verticalMargin, horizontalMargin, 0)
    }
}
