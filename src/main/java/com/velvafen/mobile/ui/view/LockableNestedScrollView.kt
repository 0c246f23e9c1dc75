package com.velvafen.mobile.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class LockableNestedScrollView : NestedScrollView {

	private var scrolling = true

	constructor(context: Context) : super(context)

	constructor(context: Context, attr: AttributeSet?) : super(context, attr)

	constructor(context: Context, attr: AttributeSet?, defStyle: Int) :
		super(context, attr, defStyle)


	fun setScrollingEnabled(enabled: Boolean) {

		scrolling = enabled

	}

	/**
	 * When disabled, touches are never intercepted, so children still get them. Only touch
	 * scrolling is blocked; scrollTo and smoothScrollTo still work.
	 */
	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

		// Don't do anything with touch events if scrolling should be disabled
		return if (scrolling) super.onInterceptTouchEvent(ev) else false

	}


	/**
	 * Returning false when disabled means drag events do not scroll this view.
	 */
	override fun onTouchEvent(ev: MotionEvent): Boolean {

		// Don't do anything with touch events if scrolling should be disabled
		return if (scrolling) super.onTouchEvent(ev) else false

	}

}
