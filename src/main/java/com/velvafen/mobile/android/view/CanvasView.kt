/*
 * Implements a finger-drawing surface. Each stroke builds up in a Path while the finger moves, is
 * drawn live over an off-screen bitmap, and is painted into that bitmap when the finger lifts or
 * the gesture is cancelled. The bitmap and its Canvas are created in onSizeChanged, so touch
 * handling and onDraw expect layout to have run first. Pen width and color go straight into the
 * one shared Paint. An optional listener hears about clears and about each accepted stroke
 * segment.
 */
package com.velvafen.mobile.android.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt

class CanvasView constructor(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint: Paint = Paint()
    private val path: Path = Path()
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    private var bitmap: Bitmap? = null
    private var bitmapCanvas: Canvas? = null
    private var isDrawing: Boolean = false
    private var listener: DrawListener? = null
    private var paintWidth = 8
    private var penColor = Color.BLACK
    private var backColor: Int = Color.WHITE

    /**
     * Turning the drawing cache off and then on drops any old cached image, so buildDrawingCache
     * renders the current strokes.
     */
    val bitMap: Bitmap
        get() {
            isDrawingCacheEnabled = false
            isDrawingCacheEnabled = true
            buildDrawingCache()
            return drawingCache
        }

    interface DrawListener {
        fun onCanvasCleared()

        fun onStrokeMoved()
    }

    init {
        initPaint()
    }

    fun setDrawListener(listener: CanvasView.DrawListener) {
        this.listener = listener
    }

    fun clear() {
        // Painting backColor over the bitmap wipes every committed stroke, but the listener is
        // called even before any bitmap exists.
        bitmapCanvas?.let {
            isDrawing = false
            it.drawColor(backColor)
            invalidate()
        }

        listener?.onCanvasCleared()
    }

    fun setPaintWidth(width: Int) {
        // Zero or negative widths fall back to 8, so setPaintWidth(0) gives a stroke width of 8f.
        val paintWidth = if (width > 0) width else 8
        this.paintWidth = paintWidth
        paint.strokeWidth = paintWidth.toFloat()
    }

    fun setBackColor(@ColorInt color: Int) {
        // The new color only shows after the next clear or size change.
        this.backColor = color
    }

    fun setPenColor(color: Int) {
        this.penColor = color
        paint.color = color
    }

    private fun initPaint() {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = paintWidth.toFloat()
        paint.color = penColor
        isDrawing = false
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // A resize replaces the bitmap, so strokes committed earlier are lost.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmapCanvas = Canvas(bitmap!!)
        bitmapCanvas!!.drawColor(backColor)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> startStroke(event)
            MotionEvent.ACTION_MOVE -> {
                isDrawing = true
                moveStroke(event)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // The finished stroke is painted into the bitmap and the path is reset, so onDraw
                // does not draw it twice.
                bitmapCanvas!!.drawPath(path, paint)
                path.reset()
            }
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Committed strokes go down first, and the stroke in progress is drawn on top.
        canvas.drawBitmap(bitmap!!, 0f, 0f, paint)
        canvas.drawPath(path, paint)
    }

    private fun startStroke(motionEvent: MotionEvent) {
        path.reset()
        val x = motionEvent.x
        val y = motionEvent.y
        lastX = x
        lastY = y
        path.moveTo(lastX, lastY)
    }

    private fun moveStroke(motionEvent: MotionEvent) {
        val x = motionEvent.x
        val y = motionEvent.y
        val dx = Math.abs(x - lastX)
        val dy = Math.abs(y - lastY)
        // Moves under 3 pixels on both axes keep lastX and lastY unchanged, so jitter adds up
        // until it passes the tolerance. From (10,10) to (12,14), dy is 4, so the curve uses
        // (10,10) as its control point and ends at (11,12).
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Curve through the midpoint to smooth the stroke
            val cX = (x + lastX) / 2
            val cY = (y + lastY) / 2

            path.quadTo(lastX, lastY, cX, cY)
            lastX = x
            lastY = y

            listener?.onStrokeMoved()
        }
    }

    companion object {
        private val TOUCH_TOLERANCE = 3f
    }
}
