/*
 * Caps the scroll view's height at maxHeight when that value is positive, and otherwise measures
 * normally.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

class MaxHeightScrollView(
  context: Context?,
  attrs: AttributeSet?
) : ScrollView(context, attrs) {
  private var maxHeight = 0
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // A positive cap lets the content shrink below maxHeight but never grow past it.
    super.onMeasure(
      widthMeasureSpec,
      if (maxHeight > 0) View.MeasureSpec.makeMeasureSpec(
        maxHeight,
        View.MeasureSpec.AT_MOST
      ) else heightMeasureSpec
    )
  }

  fun setMaxHeight(maxHeight: Int) {
    this.maxHeight = maxHeight
    // Requests a new layout so the new cap is used on the next measure.
    requestLayout()
  }

}
