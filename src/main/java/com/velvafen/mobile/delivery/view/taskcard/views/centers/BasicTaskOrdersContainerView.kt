/*
 * A container that inflates a single-order view plus a horizontal scroll holding a list for
 * multiple order cards. BasicOrderListBinder shows one or the other.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.TaskCardContainerBinding as LayoutTaskCardContainerBinding

class BasicTaskOrdersContainerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet) {
    val binding = LayoutTaskCardContainerBinding.inflate(LayoutInflater.from(context), this, true)

    val multiOrderView get() = binding.basicOrderList
    val singleView get() = binding.singleOrderView
    val scrollView get() = binding.horizontalScroll
}
