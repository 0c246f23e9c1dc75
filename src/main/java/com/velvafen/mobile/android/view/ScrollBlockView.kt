/*
 * Draws a blockWidth-wide block over the full height and slides it sideways to show a position
 * within scrollRange.
 */
package com.velvafen.mobile.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ScrollBlockView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint()
    private var blockWidth = 0
    private var scrollRange = 0
    private var scrollOffset = 0f

    /**
     * This does not invalidate, so the values take effect on the next draw, for example after
     * setScrollOffset.
     */
    fun configure(blockWidth: Int, scrollRange: Int) {
        this.blockWidth = blockWidth
        this.scrollRange = scrollRange
    }

    fun setColors(foregroundColor: String, backgroundColor: String) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        setBackgroundColor(Color.parseColor(backgroundColor))
        paint.color = Color.parseColor(foregroundColor)
    }

    fun setScrollOffset(offset: Float) {
        scrollOffset = offset
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val offset = getOffset()
        canvas?.drawRect(offset, 0f, offset + blockWidth, height.toFloat(), paint)
    }

    /**
     * Maps 0..scrollRange onto 0..width-blockWidth; with width 100, block 20, range 400 and offset
     * 200 the result is 80*200/400 = 40.
     */
    private fun getOffset() = (width - blockWidth) * scrollOffset / scrollRange
}
