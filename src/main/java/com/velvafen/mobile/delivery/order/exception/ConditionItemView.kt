/*
 * Wraps the view_condition_item layout in a FrameLayout so callers can show one condition row with
 * an icon, a text and a satisfied or unsatisfied status, after construction has inflated the child
 * views.
 */
package com.velvafen.mobile.delivery.order.exception

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.velvafen.mobile.delivery.R

import kotlinx.android.synthetic.main.view_condition_item.view.*

@SuppressLint("SetTextI18n")
class ConditionItemView(context: Context) : FrameLayout(context) {

    init {
        // Passing this as the root attaches the inflated views to this FrameLayout, so the
        // synthetic iv_status, tv_status, iv_icon and tv_content lookups resolve against it.
        View.inflate(context, R.layout.view_condition_item, this)
    }

    // Sets the status icon, label and colour together so they always agree: green for satisfied,
    // red otherwise.
    fun updateStatus(satisfied: Boolean) {
        if (satisfied) {
            iv_status.setImageResource(R.drawable.icon_condition_satisfied)
            tv_status.text = "已满足"
            tv_status.setTextColor(resources.getColor(R.color.green_3bbb81))
        } else {
            iv_status.setImageResource(R.drawable.icon_condition_unsatisfied)
            tv_status.text = "未满足"
            tv_status.setTextColor(resources.getColor(R.color.red_ff594e))
        }
    }

    fun setImageIcon(resId: Int) {
        iv_icon.setImageResource(resId)
    }

    fun setItemText(text: String) {
        tv_content.text = text
    }

}
