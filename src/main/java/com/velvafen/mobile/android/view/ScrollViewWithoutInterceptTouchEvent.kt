/*
 * A ScrollView that never intercepts touches, so each gesture is offered to its children first.
 */
package com.velvafen.mobile.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class ScrollViewWithoutInterceptTouchEvent(context: Context?, attrs: AttributeSet?) : ScrollView(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent?) = false
}
