/*
 * Horizontal scroll view that passes every scroll change to one optional listener through
 * onScrollChanged2, after the superclass has handled it.
 */
package com.velvafen.mobile.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class HorizontalScrollViewWithScrollListener(context: Context, attrs: AttributeSet) : HorizontalScrollView(context, attrs) {
    private var scrollListener: OnScrollChangeListener? = null

    protected override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (scrollListener != null) {
            scrollListener!!.onScrollChanged2(l, t, oldl, oldt)
        }
    }

    /**
     * Only one listener is held, so each call replaces the previous one.
     */
    fun setMyOnScrollChangeListener(onScrollChangeListener: OnScrollChangeListener) {
        this.scrollListener = onScrollChangeListener
    }

    interface OnScrollChangeListener {
        fun onScrollChanged2(l: Int, t: Int, oldl: Int, oldt: Int)
    }
}
