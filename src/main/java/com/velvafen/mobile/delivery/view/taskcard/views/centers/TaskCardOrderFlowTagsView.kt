/*
 * Frame layout whose only work is inflating the flow-tag layout into itself at construction.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import kotlin.jvm.JvmOverloads

import app.ui.binding.FlowTagViewBinding

class TaskCardOrderFlowTagsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {


    init {
        // The inflated views become children of this frame, and no reference to the binding is
        // kept.
        FlowTagViewBinding.inflate(LayoutInflater.from(context), this, true)

    }


}
