package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.exception.ConditionItemView
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionDetailExtendInfo

/**
 * The location conditions of an exception report: a title line, then one row per condition with
 * its name and whether it is met (status "1").
 */
class ExceptionLocationConditionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val contentView = TextView(context)

    init {
        orientation = VERTICAL
        contentView.id = R.id.tv_exception_location_condition_content
        contentView.text = "位置条件"
        addView(contentView)
    }

    /** The title line shows the report reason's name. */
    fun setTitleName(name: String?) {
        contentView.text = name
    }

    fun setConditions(conditions: List<ExceptionDetailExtendInfo.Condition>?) {
        removeViews(1, childCount - 1)
        conditions?.forEach {
            val item = ConditionItemView(context)
            item.setItemText(it.name ?: "")
            item.updateStatus(it.status == "1")
            addView(item)
        }
    }
}
