/*
 * Holds the map so that drags inside it move the map instead of the surrounding NestedScrollView.
 * nestedScrollView must be set before the first touch, because both branches dereference it with
 * !!.
 */
package com.velvafen.mobile.delivery.order.exception.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView

/**
 * 异常页面的地图容器
 * 拦截事件并设置给 NestScrollView
 */
class MapContainer : RelativeLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var nestedScrollView: NestedScrollView? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            nestedScrollView!!.requestDisallowInterceptTouchEvent(false)
        } else {
            nestedScrollView!!.requestDisallowInterceptTouchEvent(true)
        }
        // Returning false lets child views still receive every event; the container only toggles
        // the parent's interception.
        return false
    }

    /**
     * Consumes events that no child handled, so they stop here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }
}
