/*
 * Frame layout that inflates the flow-tag layout into itself on construction and adds nothing
 * else.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import kotlin.jvm.JvmOverloads

import app.ui.binding.FlowTagViewBinding

class TaskCardOrderActivityFlowTagsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {


    init {
        // Passing true attaches the inflated views to this frame; the returned binding is
        // discarded.
        FlowTagViewBinding.inflate(LayoutInflater.from(context), this, true)

    }


}
