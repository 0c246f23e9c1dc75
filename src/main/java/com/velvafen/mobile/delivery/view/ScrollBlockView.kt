/*
 * Draws a full-height block that slides horizontally to show a scroll position. Setting
 * scrollOffset triggers a redraw.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ScrollBlockView(context: Context?, attr: AttributeSet?) : View(context, attr) {

    var blockSize: Int = 0
    var scrollOffset: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    var maxScrollLength = 0
    val paint = Paint()

    private fun getOffset(): Float {
        // Maps scrollOffset from 0..maxScrollLength onto 0..(width - blockSize). For example,
        // width 300, blockSize 60, maxScrollLength 1200 and offset 600 give x = 600 * 240 / 1200 =
        // 120. With maxScrollLength still 0, the float division gives infinity or NaN.
        return scrollOffset * (width - blockSize) / maxScrollLength
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val startX = getOffset()
        canvas?.drawRect(
            startX,
            0f,
            startX + blockSize,
            height.toFloat(),
            paint
        )
    }

    /**
     * This does not invalidate, so the new sizes appear on the next redraw, such as the next
     * scrollOffset change.
     */
    fun setBlockSizeAndMaxScrollLength(blockSize: Int, maxScrollLength: Int) {
        this.blockSize = blockSize
        this.maxScrollLength = maxScrollLength
    }

    fun setColor(color: String, bgColor: String) {
        // Both strings go through Color.parseColor, which throws IllegalArgumentException for an
        // unknown colour.
        setBackgroundColor(Color.parseColor(bgColor))
        paint.color = Color.parseColor(color)
    }
}
