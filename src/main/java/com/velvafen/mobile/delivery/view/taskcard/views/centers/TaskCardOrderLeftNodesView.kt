package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.TaskCardLeftNodesBinding
import kotlin.jvm.JvmOverloads

/**
 * view for the left nodes of a task card.
 * create an instance of this class
 * in xml or code, and fill the content
 * through its binding
 */
class TaskCardOrderLeftNodesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * The binding is public so callers fill the node content directly; inflation attaches it to
     * this layout.
     */
    val binding = TaskCardLeftNodesBinding.inflate(LayoutInflater.from(context), this, true)
}
