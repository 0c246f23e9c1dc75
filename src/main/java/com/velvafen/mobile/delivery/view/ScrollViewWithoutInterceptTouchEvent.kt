/*
 * A ScrollView that never intercepts touches, so each event reaches its children first. It only
 * scrolls itself when no child takes the gesture.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * 不想处理InterceptTouchEvent的单纯scrollview, 点击等操作交给内部自己处理
 */
class ScrollViewWithoutInterceptTouchEvent(
    context: Context?,
    attrs: AttributeSet?
) : ScrollView(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
