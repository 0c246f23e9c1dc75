package com.velvafen.mobile.delivery.view.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the items out left to right and wraps to a new line when the next one does not fit, with
 * spacePx between items and between lines. The list does not scroll; it takes the height its
 * lines need.
 */
class AutoNewLineLayoutManager(private val spacePx: Int) : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0) {
            return
        }
        val maxRight = width - paddingRight
        var left = paddingLeft
        var top = paddingTop
        var lineHeight = 0
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val w = getDecoratedMeasuredWidth(view)
            val h = getDecoratedMeasuredHeight(view)
            if (left + w > maxRight && left > paddingLeft) {
                left = paddingLeft
                top += lineHeight + spacePx
                lineHeight = 0
            }
            layoutDecorated(view, left, top, left + w, top + h)
            left += w + spacePx
            lineHeight = maxOf(lineHeight, h)
        }
    }
}
