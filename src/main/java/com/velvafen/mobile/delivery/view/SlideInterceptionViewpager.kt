/*
 * A ViewPager that stops its ancestors from taking its touch gestures. It claims a gesture for
 * paging only when the movement is more horizontal than vertical.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class SlideInterceptionViewpager : ViewPager {

    private var downX = 0f
    private var downY = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The superclass call still runs so ViewPager keeps its drag tracking, but its result is
        // discarded.
        super.onInterceptTouchEvent(ev)
        var ret = false
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
                downX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                parent.requestDisallowInterceptTouchEvent(true)
                // downX and downY are overwritten after every event, so this compares against the
                // previous event. For example, dx 12 and dy 5 intercepts, while dx 3 and dy 8 does
                // not.
                ret = abs(ev.x - downX) > abs(ev.y - downY)
            }
        }
        downX = ev?.x ?: 0f
        downY = ev?.y ?: 0f
        return ret
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_CANCEL -> {
                // After a cancel, the parent may intercept again.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onTouchEvent(ev)
    }
}
