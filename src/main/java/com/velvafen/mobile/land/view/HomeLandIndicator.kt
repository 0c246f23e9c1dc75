package com.velvafen.mobile.land.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A short bar under a horizontal list of home modules: its thumb shows how far the list is scrolled.
 */
class HomeLandIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var progress = 0f

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val range = rv.computeHorizontalScrollRange() - rv.computeHorizontalScrollExtent()
                progress = if (range > 0) rv.computeHorizontalScrollOffset().toFloat() / range else 0f
                invalidate()
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        paint.color = Color.parseColor("#E5E5E5")
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, r, r, paint)
        val thumb = width / 2f
        paint.color = Color.parseColor("#008CFF")
        rect.set(progress * (width - thumb), 0f, progress * (width - thumb) + thumb, height.toFloat())
        canvas.drawRoundRect(rect, r, r, paint)
    }
}
