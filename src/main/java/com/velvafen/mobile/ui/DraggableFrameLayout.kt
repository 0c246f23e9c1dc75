/*
 * FrameLayout pinned horizontally to one edge of the root view and draggable only vertically
 * within its parent. The side attribute picks the edge: 0 gives x = 0, and any other value puts
 * the right edge at the root's width. A one-shot global layout listener caches the root width and
 * parent height, and onLayout re-pins x on every layout. DragTouchListener moves y and treats
 * short touches as clicks.
 */
package com.velvafen.mobile.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import kotlin.math.abs

class DraggableFrameLayout : FrameLayout {
    private var parentHeight = 0
    private var dragging = false
    private var dragOffset = 0f
    private var rootWidth = 0
    private var side = 1
    private var startY = 0f

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val a = context.theme
            .obtainStyledAttributes(attrs, R.styleable.DraggableFrameLayout, 0, 0)
        try {
            side = a.getInt(R.styleable.DraggableFrameLayout_side, 1)
        } finally {
            a.recycle()
        }
        // Runs at the first global layout, when sizes are known. parentHeight is not refreshed
        // afterwards, so the drag limit keeps that first height.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rootWidth = rootView.width
                parentHeight = (parent as View).height
                if (side == 0) {
                    x = 0f
                } else {
                    x = (rootWidth - width).toFloat()
                }
              viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
            }
        })
        setOnTouchListener(DragTouchListener())
    }

    fun alignToSide() {
        if (visibility == View.VISIBLE) {
            // Reads the current root width rather than the cached field, so pinning follows width
            // changes.
            val rootWidth = rootView.width
            if (side == 0) {
                x = 0f
            } else {
                x = (rootWidth - width).toFloat()
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        alignToSide()
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    inner class DragTouchListener : OnTouchListener {

        override fun onTouch(v: View, event: MotionEvent): Boolean {

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The offset from finger to view top keeps the grab point fixed: a view at y
                    // 300 touched at rawY 500 gives -200, and a move to rawY 560 places it at 360.
                    this@DraggableFrameLayout.dragOffset = v.y - event.rawY
                    this@DraggableFrameLayout.startY = event.rawY
                    this@DraggableFrameLayout.dragging = false
                }

                MotionEvent.ACTION_MOVE -> {
                    // Moves within 10 px of the start do nothing. Once past that, dragging stays
                    // true until the next down.
                    if (abs(event.rawY - this@DraggableFrameLayout.startY) > this@DraggableFrameLayout.dragThreshold) {
                        this@DraggableFrameLayout.dragging = true
                    }
                    if (this@DraggableFrameLayout.dragging) {
                        val nextY = event.rawY + this@DraggableFrameLayout.dragOffset
                        val maxY: Float = (this@DraggableFrameLayout.parentHeight - v.height).toFloat()
                        // Keep the view inside the parent's height
                        if (maxY >= 0.0f) {
                            v.y = nextY.coerceIn(0.0f, maxY)
                        }
                    }
                }

                MotionEvent.ACTION_UP -> if (!this@DraggableFrameLayout.dragging) {
                    this@DraggableFrameLayout.performClick()
                }

                else -> return false
            }
            return true
        }
    }

    private val dragThreshold = 10
}
