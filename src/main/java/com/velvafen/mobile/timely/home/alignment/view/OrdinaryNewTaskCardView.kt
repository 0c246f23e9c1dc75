/*
 * Builds the new-task card. It fixes the bottom view type to TaskListAcceptOperationView, so the
 * controller can call setOrderTaskInfo on bottomView without a cast.
 */
package com.velvafen.mobile.timely.home.alignment.view

import android.content.Context
import android.util.AttributeSet

import com.velvafen.mobile.delivery.view.taskcard.views.BasicTaskCardView
import com.velvafen.mobile.timely.view.TaskListAcceptOperationView

class OrdinaryNewTaskCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BasicTaskCardView<TaskListAcceptOperationView>(context, attrs) {

    override fun createBottomView() = TaskListAcceptOperationView(context)
}
