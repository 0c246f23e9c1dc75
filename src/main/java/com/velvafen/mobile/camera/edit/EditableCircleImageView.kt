/*
 * Lets the user draw one circle over an image by dragging across its diameter, then move it by
 * dragging, and can render the result to a bitmap. onTouchEvent runs two phases. While circleDrawn
 * is false, it rebuilds a preview circle from the down point and the current point; on release it
 * fixes the radius into circleInfo and notifies the listener. After that, touches go to the
 * GestureDetector, which shifts centerX/centerY. onDraw reads this shared state, so each change is
 * followed by invalidate(), and reset() returns the view to the first phase.
 */
package com.velvafen.mobile.camera.edit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.camera.shape.CircleBean
import kotlin.math.abs
import kotlin.math.sqrt

class EditableCircleImageView : AppCompatImageView {
    private lateinit var paint: Paint
    private lateinit var borderPaint: Paint
    /**
     * Switches touch handling and drawing from the preview phase to the move phase; it is set on
     * the first completed release and cleared only by reset().
     */
    private var circleDrawn = false
    private lateinit var gestureDetector: GestureDetector
    private var downX: Float = 0F//按下点X坐标
    private var downY: Float = 0F//按下点Y坐标
    private var touchX: Float = 0F//手指抬起时X坐标
    private var touchY: Float = 0F//手指抬起时Y坐标
    private var centerX: Float = 0F//圆中心点X坐标
    private var centerY: Float = 0F//圆中心点Y坐标
    /**
     * Preview radius used while drawing; once the circle is drawn, onDraw and the hit test use
     * circleInfo.radius instead.
     */
    private var radius: Float = 0F//圆的半径
    public var circleInfo = CircleBean()
    private val circleStrokeWidth = 16.0f//自定义宽度
    private val borderStrokeWidth = 1.0F
    private val minRadius = 30F
    /**
     * Reused on every drag frame so onDraw allocates no rectangle.
     */
    private val borderRect = RectF()
    private var circleColor: Int = Color.RED
    private var dragging = false
    private var editFinishListener: EditableTouchListener? = null

    /**
     * When false, every touch is consumed and ignored.
     */
    public var enableEdit = false

    /**
     * The !! throws on a null context. Each constructor makes the view clickable, so
     * super.onTouchEvent claims ACTION_DOWN and the view goes on receiving MOVE and UP.
     */
    constructor(context: Context?) : super(context!!) {
        initPaints()
        isClickable = true
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initPaints()
        isClickable = true
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        initPaints()
        isClickable = true
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    /**
     * 未开启编辑时直接消费事件；圆已绘制时处理拖动，否则根据手势绘制圆
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (enableEdit) {
            if (isCircleDrawn()) {
                // Read before the detector runs, so dragging is cleared only after the UP has been
                // handled, and the invalidate() below then hides the drag outline.
                val isfinishEvent = ev.action == MotionEvent.ACTION_UP
                gestureDetector.onTouchEvent(ev)
                if (isfinishEvent) {
                    dragging = false
                }
                invalidate()
                return true
            } else {
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = ev.x
                        downY = ev.y
                        return super.onTouchEvent(ev)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        touchX = ev.x
                        touchY = ev.y
                        // The down point and the current point are the ends of a diameter: from
                        // (0,0) to (60,80) the distance is 100, so the radius is 50 and the center
                        // is (30,40).
                        radius = abs(
                            sqrt(
                                (downX - touchX) * (downX - touchX) + (downY - touchY) * (downY - touchY)
                            )
                        ) / 2
                        centerX = (downX + touchX) / 2
                        centerY = (downY + touchY) / 2
                        invalidate()
                    }
                    MotionEvent.ACTION_UP -> {
                        touchX = ev.x
                        touchY = ev.y
                        centerX = (downX + touchX) / 2
                        centerY = (downY + touchY) / 2
                        radius = abs(
                            sqrt(
                                (downX - touchX) * (downX - touchX) + (downY - touchY) * (downY - touchY)
                            )
                        ) / 2
                        // A release with little or no movement still gives a circle of radius 30.
                        if (radius < minRadius) {
                            radius = minRadius
                        }
                        // circleInfo is filled only when one of its fields is zero, as after
                        // construction or reset(); values already present are kept, and onDraw
                        // then uses their radius with the center computed here.
                        if (circleInfo.x == 0F || circleInfo.y == 0F || circleInfo.radius == 0F) {
                            circleInfo.x = centerX
                            circleInfo.y = centerY
                            circleInfo.radius = radius
                        }
                        circleDrawn = true
                        // The listener receives the ACTION_UP that fixed the circle.
                        editFinishListener?.onEditFinished(ev)
                        invalidate()
                    }
                }
                return super.onTouchEvent(ev)
            }
        } else {
            return true
        }
    }

    /**
     * 获取截图
     */
    public fun captureBitmap(): Bitmap? {
        // Renders the whole view, image plus circle, at view size; the view must be laid out,
        // because Bitmap.createBitmap rejects zero width or height.
        return if (isCircleDrawn()) {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap))
            bitmap
        } else {
            null
        }
    }


    /**
     * Tests the square around the circle, not the circle itself, so a press in a corner outside
     * the ring still starts a drag.
     */
    private fun isPointInCircleBounds(x: Float, y: Float): Boolean {
        return x < (centerX + circleInfo.radius) && x > (centerX - circleInfo.radius) && y < (centerY + circleInfo.radius) && y > (centerY - circleInfo.radius)
    }

    public fun isCircleDrawn(): Boolean {
        return circleDrawn
    }

    private fun initPaints() {
        initPaint()
        initBorderPaint()
    }

    private fun initBorderPaint() {
        borderPaint = Paint().apply {
            color = Color.WHITE
            strokeWidth = borderStrokeWidth
            style = Paint.Style.STROKE
        }
    }

    private fun initPaint() {
        paint = Paint().apply {
            color = circleColor
            style = Paint.Style.STROKE
            typeface = Typeface.DEFAULT
            isAntiAlias = true
            strokeWidth = circleStrokeWidth
        }
        // Receives events only once a circle is drawn; onDown returns true so the detector goes on
        // to report scrolls.
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                if (isPointInCircleBounds(e.x, e.y)) {
                    dragging = true
                }
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                if (dragging) {
                    // distanceX/Y are the previous position minus the current one, so subtracting
                    // them moves the center with the finger. The center is clamped to the edge in
                    // the direction of travel: centerX 100, distanceX -20 and width 110 give 110.
                    centerX = when {
                        distanceX < 0 -> when {
                            (centerX - distanceX) > width -> width.toFloat()
                            else -> centerX - distanceX
                        }
                        else -> when {
                            (centerX - distanceX) < 0 -> 0F
                            else -> centerX - distanceX
                        }
                    }
                    centerY = when {
                        distanceY < 0 -> when {
                            (centerY - distanceY) > height -> height.toFloat()
                            else -> centerY - distanceY
                        }
                        else -> when {
                            (centerY - distanceY) < 0 -> 0F
                            else -> centerY - distanceY
                        }
                    }
                    invalidate()
                }
                return true
            }
        })
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // The preview branch draws a zero-radius circle before any touch.
        if (circleDrawn) {
            canvas.drawCircle(centerX, centerY, circleInfo.radius, paint)
            if (dragging) {
                // The 16px ring stroke reaches 8px past the radius, and the 1px border stroke is
                // centered on its line, so an offset of (16+1)/2 = 8.5 puts the outline just
                // outside the ring; radius 50 at centerX 100 gives left 41.5.
                borderRect.left = centerX - circleInfo.radius - (circleStrokeWidth + borderStrokeWidth) / 2
                borderRect.top = centerY - circleInfo.radius - (circleStrokeWidth + borderStrokeWidth) / 2
                borderRect.right = centerX + circleInfo.radius + (circleStrokeWidth + borderStrokeWidth) / 2
                borderRect.bottom = centerY + circleInfo.radius + (circleStrokeWidth + borderStrokeWidth) / 2
                canvas.drawRect(borderRect, borderPaint)
            }
        } else {
            canvas.drawCircle(centerX, centerY, radius, paint)
        }
        canvas.restore()
    }

    /**
     * 清除已绘制的圆并重置状态
     */
    public fun reset() {
        downX = 0F//按下点X坐标
        downY = 0F//按下点Y坐标
        touchX = 0F//手指抬起时X坐标
        touchY = 0F//手指抬起时Y坐标
        centerX = 0F
        centerY = 0F
        radius = 0F
        // Zeroing circleInfo lets the next release store a new circle.
        circleInfo.x = 0F
        circleInfo.y = 0F
        circleInfo.radius = 0F
        circleDrawn = false
        invalidate()
    }

    public fun setEditFinishListener(editableTouchListener: EditableTouchListener) {
        // Only one listener is kept; a later call replaces it.
        editFinishListener = editableTouchListener
    }

    fun interface EditableTouchListener {

        fun onEditFinished(ev: MotionEvent?)

    }
}
